/*
 * Hosts three pages in a ViewPager with a tab row above it, plus a history button and a key tone
 * toggle. selectTab is the one place that colours the tab labels, moves the pager, shows or hides
 * the key tone button and saves the chosen page under "cal_model_key_new". Tab clicks and page
 * swipes both lead there. onViewCreated reads that saved page back, so the fragment reopens on the
 * last page used. The key tone setting is kept in "cal_sound_open" as 1 for on and 0 for off; both
 * the toggle and onResume redraw the button icon from it.
 */
package club.galvorix.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.finance.mortgagecal.R
import hj.club.cal.generated.ViewIds
import hj.club.cal.binding.FragmentCalBinding
import hj.club.cal.fragment.KxFragment
import hj.club.cal.tools.HistoryActivity
import hj.club.cal.util.SharedPrefs

class HomeFragment : Fragment(), View.OnClickListener {


    /**
     * Set in onCreateView; any use before that throws because it is lateinit.
     */
    lateinit var binding: FragmentCalBinding

    /**
     * Created in onViewCreated and handed to the pager adapter, which returns these same
     * instances.
     */
    private var firstFragment: Fragment? = null
    private var secondFragment: Fragment? = null
    private var thirdFragment: Fragment? = null

    override fun onClick(v: View?) {
        // Each click is matched by identity against views looked up under the fragment's root
        // through ViewIds, so those ids must match the buttons given this listener in
        // onViewCreated.
        if (v === requireView().findViewById<View>(ViewIds.historyButton)) {
            startActivity(Intent(context, HistoryActivity::class.java))
        } else if (v === requireView().findViewById<View>(ViewIds.normalCalButton)) {
            selectTab(0)
        } else if (v === requireView().findViewById<View>(ViewIds.realCalButton)) {
            selectTab(1)
        } else if (v === requireView().findViewById<View>(ViewIds.fractionCalButton)) {
            selectTab(2)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCalBinding.inflate(inflater,container,false)
        return binding.getRoot()
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the key tone setting on every resume, so the icon follows the stored value even
        // if it changed while the fragment was not resumed.
        if (SharedPrefs.getIntOr("cal_sound_open", 0) == 1) {
            binding.keyToneButton.setImageResource(com.finance.mortgagecal.R.drawable.key_tone_on)
        } else {
            binding.keyToneButton.setImageResource(com.finance.mortgagecal.R.drawable.key_tone_off)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 构造适配器
        firstFragment = CalFragment()
        secondFragment = KxFragment()
        thirdFragment = FractionCalFragment()
        val fragments =
            ArrayList<Fragment>()
        fragments.add(firstFragment!!)
        fragments.add(secondFragment!!)
        fragments.add(thirdFragment!!)
        // Defaults to page 0 when nothing has been stored yet.
        val defaultPage = SharedPrefs.getIntOr("cal_model_key_new", 0)
        binding.keyToneButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Flips the stored value: 1 becomes 0, and any other value, including a missing
                // one, becomes 1. The icon is updated to match.
                if (SharedPrefs.getIntOr("cal_sound_open", 0) == 1) {
                    SharedPrefs.putInt("cal_sound_open", 0)
                    binding.keyToneButton.setImageResource(com.finance.mortgagecal.R.drawable.key_tone_off)
                } else {
                    SharedPrefs.putInt("cal_sound_open", 1)
                    binding.keyToneButton.setImageResource(com.finance.mortgagecal.R.drawable.key_tone_on)
                }
            }
        })
        binding.historyButton.setOnClickListener(this)
        binding.normalCalButton.setOnClickListener(this)
        binding.realCalButton.setOnClickListener(this)
        binding.fractionCalButton.setOnClickListener(this)

        // A limit of 2 keeps both neighbouring pages of any page alive, so with three pages none
        // is destroyed when swiping.
        binding.viewPager.offscreenPageLimit = 2
        val adapter =
            HomePagerAdapter(
                childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, this, fragments
            )
        binding.viewPager.setAdapter(adapter)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageSelected(position: Int) {
                // Swiping keeps the tab labels, the key tone button and the saved page in step
                // with the pager.
                selectTab(position)
            }
        })
        // Picks the starting page. selectTab is then called directly because the pager need not
        // report a change for the page it already shows, such as page 0 on first load.
        binding.viewPager.setCurrentItem(defaultPage)
        this.selectTab(defaultPage)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



    /**
     * Any value other than 0 or 1 falls into the last branch and is treated as page 2.
     */
    private fun selectTab(tab: Int) {
        when (tab) {
            0 -> {
                SharedPrefs.putInt("cal_model_key_new", 0)
                requireView().findViewById<TextView>(ViewIds.normalCalButton)
                    .setTextColor(resources.getColor(com.finance.mortgagecal.R.color.title_bar_text_color))
                requireView().findViewById<TextView>(ViewIds.realCalButton)
                    .setTextColor(resources.getColor(R.color.black))
                requireView().findViewById<TextView>(ViewIds.fractionCalButton)
                    .setTextColor(resources.getColor(R.color.black))
                // Moves the pager when reached from a tab click; from onPageSelected the pager
                // already shows this page.
                binding.viewPager.setCurrentItem(0)
                binding.keyToneButton.setVisibility(View.VISIBLE)
            }
            1 -> {
                SharedPrefs.putInt("cal_model_key_new", 1)
                requireView().findViewById<TextView>(ViewIds.normalCalButton)
                    .setTextColor(resources.getColor(R.color.black))
                requireView().findViewById<TextView>(ViewIds.realCalButton)
                    .setTextColor(resources.getColor(com.finance.mortgagecal.R.color.title_bar_text_color))
                requireView().findViewById<TextView>(ViewIds.fractionCalButton)
                    .setTextColor(resources.getColor(R.color.black))
                binding.viewPager.setCurrentItem(1)
                binding.keyToneButton.setVisibility(View.VISIBLE)
            }
            else -> {
                SharedPrefs.putInt("cal_model_key_new", 2)
                requireView().findViewById<TextView>(ViewIds.normalCalButton)
                    .setTextColor(resources.getColor(R.color.black))
                requireView().findViewById<TextView>(ViewIds.realCalButton)
                    .setTextColor(resources.getColor(R.color.black))
                requireView().findViewById<TextView>(ViewIds.fractionCalButton)
                    .setTextColor(resources.getColor(com.finance.mortgagecal.R.color.title_bar_text_color))
                binding.viewPager.setCurrentItem(2)
                // The key tone button is hidden only on the third page and shown again on the
                // other two.
                binding.keyToneButton.setVisibility(View.GONE)
            }
        }
    }

    internal class HomePagerAdapter(
        fm: FragmentManager?,
        behavior: Int,
        homeFragment: HomeFragment,
        private val fragments: MutableList<Fragment>
    ) : FragmentPagerAdapter(fm!!, behavior) {
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            // Returns the prebuilt instance at that index rather than creating a new one, so
            // position must be 0 to 2.
            return fragments[position]
        }
    }

}
