/*
 * Hosts the pet-circle screen: an avatar button, a search field and two tabs that swap child
 * fragments inside fl_pet_circle_content. fragmentList holds TashuoFragment at index 0 and
 * HotFragment at index 1. Each is added under its index as a tag ("0" or "1") the first time it is
 * chosen, and is shown or hidden after that. On first visibility the screen selects tab 0. Each
 * resume reloads the avatar from the saved "headImg" value. Tapping the avatar toggles the sliding
 * menu for a logged-in user, or routes to the login screen otherwise.
 */
package com.dalbevex.petcircle.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalbevex.common.base.BaseFragment;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.petcircle.R;
import com.dalbevex.petcircle.activity.SearchForActivity;
import com.yarolegovich.slidingrootnav.SlidingRootNav;

import java.util.ArrayList;
import java.util.List;

/**
 * 宠圈
 */
public class PetCircleFragment extends BaseFragment {
    private ImageView headImg;
    private List<Fragment> fragmentList;
    private ImageView imgHot,imgTashuo;
    private LinearLayout llHot,llTashuo;
    private TextView tvHot,tvTashuo;
    private TextView edit_query;
    private SlidingRootNav slidingRootNav;
    /**
     * Keeps the sliding menu that the avatar click opens and closes.
     */
    public PetCircleFragment(SlidingRootNav slidingRootNav) {
        this.slidingRootNav=slidingRootNav;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so one must exist.
     */
    public PetCircleFragment() {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_pet_circle;
    }

    @Override
    protected void initView(View view) {
        headImg = view.findViewById(R.id.headImg);
        llHot = view.findViewById(R.id.ll_pet_circle_hot);
        llTashuo = view.findViewById(R.id.ll_pet_circle_tashuo);

        imgHot = view.findViewById(R.id.img_pet_circle_hot);
        imgTashuo = view.findViewById(R.id.img_pet_circle_tashuo);

        edit_query = view.findViewById(R.id.edit_query);

        tvHot = view.findViewById(R.id.tv_pet_circle_hot);
        tvTashuo = view.findViewById(R.id.tv_pet_circle_tashuo);
    }

    @Override
    protected void initClick() {
        headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLogin comes from the base class; when it is false, the menu is not touched.
                if (isLogin()){
                    if (slidingRootNav.isMenuOpened()){
                        slidingRootNav.closeMenu();
                    }else {
                        slidingRootNav.openMenu();
                    }

                }else {
                    ARouter.getInstance().build("/login/activity/LoginRegisterActivity").navigation();
                }
            }
        });
        llHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetImage();
                imgHot.setImageResource(R.mipmap.hot_select_bg);
                // This is the selected text colour; resetImage sets both labels back to the
                // lighter unselected colour.
                tvHot.setTextColor(0xFF4C4C4C);
                // Index 1 is HotFragment, because of the order fragmentList is filled in.
                commitAllowingStateLoss(1);

            }
        });
        llTashuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetImage();
                imgTashuo.setImageResource(R.mipmap.tashuo_select_bg);
                tvTashuo.setTextColor(0xFF4C4C4C);
                commitAllowingStateLoss(0);
            }
        });
        edit_query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions arrive with a null event, so the null check is needed before reading
                // the Enter key code. Returning true consumes the action.
                if(actionId == EditorInfo.IME_ACTION_SEARCH||(event!=null&&event.getKeyCode()==KeyEvent.KEYCODE_ENTER)){
                    //隐藏软键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) edit_query.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


                    Bundle bundle = new Bundle();
                    // Concatenating with "" turns the Editable into a String; empty input gives
                    // "".
                    bundle.putString("ssContent",edit_query.getText()+"");

                    Intent intent = new Intent(getContext(),SearchForActivity.class);
                    getContext().startActivity(intent.putExtras(bundle));;
                    return true;
                } else {
                    return false;
                }
            }
        });


    }

    @Override
    protected void onFragmentFirstVisible() {
        // Children are created on first visibility, and the tab switching below indexes into this
        // list.
        fragmentList = new ArrayList<>();
        fragmentList.add(new TashuoFragment());
        fragmentList.add(new HotFragment());

        resetImage();
        imgTashuo.setImageResource(R.mipmap.tashuo_select_bg);
        tvTashuo.setTextColor(0xFF4C4C4C);
        // The same reset-then-select steps as a tap on the second tab, so the screen opens on
        // TashuoFragment.
        commitAllowingStateLoss(0);


    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        setUserAvatar();
    }
    public void setUserAvatar(){
        ImageLoaderManager.loadCircleImage(getActivity(), getSavedata("headImg",""),headImg);
    }

    private void resetImage(){
        imgHot.setImageResource(R.mipmap.hot_no_bg);
        imgTashuo.setImageResource(R.mipmap.tashuo_no_bg);
        tvHot.setTextColor(0xFF818181);
        tvTashuo.setTextColor(0xFF818181);

    }

    /**
     * Hides every tagged child, then shows the fragment tagged i, or adds fragmentList[i] under
     * that tag if none exists. For example, the first call with 0 adds TashuoFragment as "0". A
     * tap on the other tab adds HotFragment as "1". Returning to 0 shows the existing "0" instead
     * of adding again. Looking up by tag first means a child already held by the child
     * FragmentManager is reused, even if it is not the instance in fragmentList.
     */
    private void commitAllowingStateLoss(int i){
        hideAllFragment();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        Fragment fragmentByTag = getChildFragmentManager().findFragmentByTag(i+"");
        if (fragmentByTag!=null){
            fragmentTransaction.show(fragmentByTag);
        }else {
            Fragment fragment = fragmentList.get(i);
            // The tag i+"" is what both this lookup and hideAllFragment rely on to find the child
            // again.
            fragmentTransaction.add(R.id.fl_pet_circle_content,fragment,i+"");
        }
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * 隐藏全部Fragment
     */
    private void hideAllFragment(){

       // Tags "0" to size-1 match the tags used when adding. A child not yet added is simply
       // skipped.
       FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0;i<fragmentList.size();i++){
            Fragment fragmentByTag = getChildFragmentManager().findFragmentByTag(i + "");
            if(fragmentByTag!=null){
                ft.hide(fragmentByTag);
            }
        }
        // The hide is committed as a separate transaction, before the caller's show/add
        // transaction is committed.
        ft.commitAllowingStateLoss();

    }
}
