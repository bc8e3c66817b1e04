/*
 * Shows one community's page, chosen by the "id" extra that start() puts on the Intent. onCreate
 * binds the layout and a separate floating-button view, wires their clicks in initView, then
 * loadData asks CommunityViewModel for the community. The fetch callback fills the header binding,
 * the news list and, only the first time, the category tabs and pager. The follow button triggers
 * a refresh followed by loadData again, so the tabs flag keeps that second pass from rebuilding
 * the pager.
 */
package com.tellerel.core.pager.community

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gushenge.atools.util.WindowHelper
import com.gushenge.core.beans.CommunityBean
import com.gushenge.core.config.AppConfig
import com.gushenge.core.config.ServerConfig
import com.tellerel.core.R
import com.tellerel.core.activities.BaseActivity
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.activities.GameDetailActivity
import com.tellerel.core.databinding.ActCommuinityBinding
import com.tellerel.core.databinding.FloatViewBinding
import com.tellerel.core.databinding.ItemCommunityNewsBinding
import com.tellerel.core.dialog.share
import com.tellerel.core.pager.community.viewmodel.CommunityViewModel
import com.tellerel.core.utils.navigate
import com.tellerel.core.utils.setVisible
import com.tellerel.core.utils.setupPager

class CommunityActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Activity, id:String, vararg shared: androidx.core.util.Pair<View, String>) {
            val i =
                    Intent(context, CommunityActivity::class.java).putExtra("id", id)
            if (shared.isEmpty()){
                context.startActivity(i)
            }else{
                context.startActivity(
                        i,
                        ActivityOptionsCompat.makeSceneTransitionAnimation(context, *shared).toBundle()
                )
            }
        }
    }
    /**
     * loadData can run more than once (after each follow refresh), so setupTabs checks this flag
     * and builds the tabs and pager only on the first result; category lists from later fetches
     * are ignored.
     */
    private var tabsInitialized = false
    private val viewModel : CommunityViewModel by viewModels()
    private lateinit var db : ActCommuinityBinding
    private lateinit var floatView : FloatViewBinding
    /**
     * Filled in onCreate from the Intent and reused for every fetch, refresh, pager and comment
     * screen.
     */
    private var communityId:String = ""
    private val newsAdapter = NewsAdapter()
    /**
     * Inner class so its click handler can use this@CommunityActivity as the navigation context.
     */
    private inner class NewsAdapter : BaseQuickAdapter<CommunityBean.Data.New,BaseDataBindingHolder<ItemCommunityNewsBinding>>(R.layout.item_community_news){
        override fun convert(holder: BaseDataBindingHolder<ItemCommunityNewsBinding>, item: CommunityBean.Data.New) {
            holder.dataBinding?.let {
                it.item = item
                // The first three positions each get their own colour resource as the tag tint.
                // Later rows set null explicitly so a recycled row that once showed position 0–2
                // does not keep that colour.
                when(holder.layoutPosition){
                    0->it.type.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context,R.color.aAD52FF))
                    1->it.type.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context,R.color.bq8))
                    2->it.type.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context,R.color.aFA8C08))
                    else->it.type.backgroundTintList = null
                }
                // The page URL is ServerConfig.shareUrl with the item id appended, e.g. id "12"
                // gives shareUrl + "12".
                it.root.setOnClickListener {
                    navigate(this@CommunityActivity,
                            BrowserActivity::class.java,
                            AppConfig.titleKey to item.title,
                            AppConfig.urlKey to ServerConfig.shareUrl+item.id
                            )
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initView and loadData, which both read db.
        db = DataBindingUtil.setContentView(this, R.layout.act_commuinity)
        // Inflated here, before initView, because initView attaches click listeners to its
        // buttons.
        floatView = FloatViewBinding.inflate(layoutInflater)
        // start() always supplies "id". Launching without it makes this line throw
        // NullPointerException.
        communityId = intent.getStringExtra("id")!!

        // Pushes the toolbar down by the status-bar height so its content sits below the status
        // bar.
        WindowHelper.setPadding(db.toolbar,0,WindowHelper.getStatusBarHeight(this),0,0)
        initView()
        loadData()
        db.revTop.adapter = newsAdapter
        // Floating overlay holding the comment and news buttons
        per.goweii.layer.overlay.ktx.b.h(
                per.goweii.layer.overlay.ktx.b.g(
                        per.goweii.layer.overlay.ktx.b.f(
                                per.goweii.layer.overlay.ktx.b.e(
                                        per.goweii.layer.overlay.ktx.b.c(
                                                per.goweii.layer.overlay.ktx.b.b(
                                                        per.goweii.layer.overlay.ktx.b.a(
                                                                per.goweii.layer.overlay.ktx.b.n(
                                                                        per.goweii.layer.overlay.ktx.b.m(
                                                                                per.goweii.layer.overlay.ktx.b.z(
                                                                                        per.goweii.layer.overlay.ktx.b.s(
                                                                                                per.goweii.layer.overlay.b(this),
                                                                                                floatView.root
                                                                                        ), 4
                                                                                ), 1.0f
                                                                        ), 1.0f
                                                                ), 0.95f
                                                        ), 1.0f
                                                ), 0.618f
                                        ), 0.6f
                                ), 3000L
                        ), 0.2f
                ), 0.9f
        ).v0()
    }

    fun loadData() {
        // The callback runs with the fetched data as its receiver, so news, name and fenlei below
        // are that object's fields.
        viewModel.fetch(communityId){
            // Re-enables the follow button that initView disables while a refresh is in progress.
            db.ivGuanzhu.isEnabled = true
            db.data = this
            newsAdapter.setNewInstance(news)
            // Replaces a null name in the data object itself, so the binding assigned above never
            // sees null.
            if (name == null) {
                name = ""
            }
            setupTabs(fenlei, name ?: "")
        }
    }

    fun setupTabs(fenlei: ArrayList<CommunityBean.Data.Fenlei>, name: String) {
        // Guard against a second call; see tabsInitialized.
        if (tabsInitialized) return
        tabsInitialized = true
        // Tab titles are read by position from fenlei, so fenlei needs an entry for every page the
        // pager shows.
        val mediator = TabLayoutMediator(db.tabLayout, db.viewpager) { tab, position ->
            tab.text = fenlei[position].name
        }
        setupPager(db.viewpager, this, communityId, fenlei, name)
        // TabLayoutMediator.attach() throws if the ViewPager2 has no adapter yet. It therefore
        // comes after setupPager.
        mediator.attach()
    }

    fun initView() {
        db.ivGuanzhu.setOnClickListener {
            // Disabled until refresh completes and loadData's callback re-enables it, so repeated
            // taps cannot start overlapping refreshes.
            db.ivGuanzhu.isEnabled = false
            viewModel.refresh(communityId){
                loadData()
            }
        }
        floatView.ivPinglun.setOnClickListener {
            CommunityPingLunActivity.start(this,communityId)
        }
        floatView.ivNews.setOnClickListener {
            CommunityNewsActivity.start(this)
        }
        db.close.setOnClickListener {
            finish()
        }
        db.ivShare.setOnClickListener {
            share(this)
        }
        // Expanded and intermediate states are treated alike: status-bar icons not in light mode,
        // white close icon, title hidden. Only when fully collapsed does the bar switch to light
        // mode, with a black close icon and the title shown.
        db.appbar.addOnOffsetChangedListener(object : GameDetailActivity.OffsetListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: GameDetailActivity.OffsetListener.State) {
                when(state){
                    GameDetailActivity.OffsetListener.State.EXPANDED ->{
                        WindowHelper.setLightStatusBar(this@CommunityActivity,false)
                        db.close.imageTintList = ColorStateList.valueOf(Color.WHITE)
                        setVisible(db.titleName,false)
                    }
                    GameDetailActivity.OffsetListener.State.COLLAPSED -> {
                        WindowHelper.setLightStatusBar(this@CommunityActivity,true)
                        db.close.imageTintList = ColorStateList.valueOf(Color.BLACK)
                        setVisible(db.titleName,true)
                    }
                    GameDetailActivity.OffsetListener.State.INTERMEDIATE -> {
                        WindowHelper.setLightStatusBar(this@CommunityActivity,false)
                        db.close.imageTintList = ColorStateList.valueOf(Color.WHITE)
                        setVisible(db.titleName,false)
                    }
                }
            }
        })
    }
}
