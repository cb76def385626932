/*
 * Lists the stored prompts in a vertical `RecyclerView` and keeps the list in step with the
 * database through `LiveData`. Tapping a row opens `PromptShowActivity` with the prompt under
 * `"prompt_key"`, the same key the floating window's full-screen button uses. The add button opens
 * `PromptEditActivity`.
 */
package hj.club.cal.tools

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import hj.club.cal.binding.FragmentPromptBinding
import hj.club.cal.db.CalDatabase
import hj.club.cal.entity.Prompt

class PromptFragment : Fragment() {
    private var adapter: PromptAdapter? = null
    lateinit var binding: FragmentPromptBinding
    /**
     * Nothing here fills this map; it is only cleared in `clearCache`, and the null-safe call
     * there makes that a no-op while it stays null.
     */
    private var  cache : HashMap<*,*>? =null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing `false` lets the fragment manager attach the view to `container` instead of the
        // inflater.
        binding = FragmentPromptBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = PromptAdapter();
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext());
        binding.recyclerView.adapter = adapter
        adapter!!.setOnItemClickListener(object : PromptAdapter.OnItemClickListener {
            override fun onItemClick(prompt: Prompt) {
                val intent = Intent(requireContext(), PromptShowActivity::class.java)
                intent.putExtra("prompt_key", prompt);
                startActivity(intent)
            }
        })
        binding.addButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(requireContext(), PromptEditActivity::class.java);
                startActivity(intent)
            }
        })
        val db = CalDatabase.getInstance()
        val dao = db.promptDao()
        // Observing with `viewLifecycleOwner` rather than the fragment ties updates to the view's
        // lifetime, so no list is submitted after `onDestroyView`, and a recreated view registers
        // a fresh observer.
        dao.getAll().observe(viewLifecycleOwner, object : Observer<List<Prompt>?> {
            override fun onChanged(value: List<Prompt>?) {
                // `submitList` is given the whole new list, which may be null, on every database
                // change.
                adapter?.submitList(value);
            }
        });
    }
    fun clearCache(){
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
