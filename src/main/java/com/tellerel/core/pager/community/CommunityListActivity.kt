/*
 * Shows a searchable, pull-to-refresh, paged list of community entries, and from a row either
 * opens that entry's screen or toggles its follow state. The fields page, sortType and keyword are
 * shared by every request path: the IME search action, the search button, refresh and load-more
 * all read them. Every path except load-more resets page to 1 first. Results from a reset path
 * replace the adapter contents, while load-more appends. onCreate must register loadService before
 * loadData runs, because loadData's callback uses it.
 */
package com.tellerel.core.pager.community

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.core.util.Pair
import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.gushenge.core.beans.CommunityListBean
import com.kingja.loadsir.core.LoadService
import com.tellerel.core.R
import com.tellerel.core.activities.BaseActivity
import com.tellerel.core.databinding.CommunityListBinding
import com.tellerel.core.pager.community.adapter.CommunityListAdapter
import com.tellerel.core.pager.community.viewmodel.CommunityViewModel
import com.tellerel.core.utils.LoadSirUtils
import com.tellerel.core.utils.show

class CommunityListActivity:BaseActivity() {
    private lateinit var binding:CommunityListBinding
    private val viewModel by viewModels<CommunityViewModel>()
    private lateinit var loadService: LoadService<Any>

    /**
     * Passed to every request but never reassigned in this class, so it stays 0.
     */
    private var sortType: Int =0
    private val mAdapter=CommunityListAdapter()
    private var page=1
    /**
     * Kept after a search, so later refreshes and load-more pages repeat the last search rather
     * than loading an unfiltered list.
     */
    private var keyword=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= DataBindingUtil.setContentView(this, R.layout.act_commonitylist)
        binding.rv.adapter=mAdapter
        // The callback passed here shows the loading state again and reads loadService, which this
        // same line assigns.
        loadService = LoadSirUtils.register(binding.root) { LoadSirUtils.showLoading(loadService) }
        initListeners()
        loadData()
        initSearch()
    }
    /**
     * Fetches the current page with the stored keyword and replaces the list; when triggered by a
     * refresh it also stops the spinner.
     */
    fun loadData() {
        viewModel.searchList(page, sortType, keyword){
            binding.srf.isRefreshing=false
            loadService.h()
            mAdapter.setNewInstance(data)
        }
    }
    fun initSearch(){
        binding.et.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val imm: InputMethodManager =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (imm.isActive) {
                    imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
                }
                keyword = binding.et.text.toString().trim()
                page=1
                // An empty box falls back to loadList, so clearing the text and pressing search
                // reloads page 1 without the keyword filter.
                if (keyword.isNotEmpty())  {
                    viewModel.searchList(page,sortType,keyword,{
                        binding.srf.isRefreshing=false
                        mAdapter.setNewInstance(data)
                    })
                } else {
                    viewModel.loadList(page,sortType){
                        mAdapter.setNewInstance(data)
                    }
                }
            }
            // Returning true consumes every editor action, not only the search key.
            true
        }
    }
    fun initListeners() =binding.run{
        toolbar.show=true
        toolbar.setOnClickListener {
            finish()
        }
        btnSearch.setOnClickListener {
            keyword = binding.et.text.toString().trim()
            page=1
            viewModel.searchList(page,sortType,keyword,{
                mAdapter.setNewInstance(data)
            })
        }
        srf.setOnRefreshListener {
            page=1
            loadData()
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Advances before the request, so from page 1 this asks for page 2 and appends its
                // rows after the existing ones.
                page++
                viewModel.searchList(page,sortType,keyword){
                    mAdapter.addData(data)
                    mAdapter.loadMoreModule.loadMoreComplete()
                    // Once p reaches maxP, load-more is ended and the adapter stops asking for
                    // further pages.
                    if (p >= maxP){
                        mAdapter.loadMoreModule.loadMoreEnd(true)
                    }
                }
            }

        })
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val data=adapter.data[position] as CommunityListBean.Data
            // Each row view is paired with a string name and handed to CommunityActivity.start.
            val icon=Pair(view.findViewById<View>(R.id.icon),"icon")
            val tvName=Pair(view.findViewById<View>(R.id.tvName),"tvName")
            val ivGuanzhu=Pair(view.findViewById<View>(R.id.ivGuanzhu),"ivGuanzhu")
            CommunityActivity.start(this@CommunityListActivity,data.id,icon,tvName,ivGuanzhu)
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.ivGuanzhu->{
                    val data=adapter.data[position] as CommunityListBean.Data
                    // Only after the view model's callback does the row flip its follow flag and
                    // redraw that single position.
                    viewModel.toggleFollow(data.id){
                        data.isGuanzhu=!data.isGuanzhu
                        mAdapter.notifyItemChanged(position)
                    }
                }
            }
        }
    }

}
