/*
 * Displays a preference tree with three levels of entries under each root object in a nested
 * expandable list, lets the user toggle the leaf entries, and posts the choices to a server.
 * onResume pulls the tree from CategoryDataListHolder into a static list that the static adapters
 * read, and only element 0 of that list is ever shown. Tapping submit runs SavePrefrences, which
 * splits the leaf paths into selected and deselected lists through getCategoryPath and posts them.
 * A reply with error_code "1" starts GetPrefrencesData, which fetches the tree again, rebuilds the
 * static list through bindResponseData and refreshes the outer adapter.
 */
package com.lanverix.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanverix.R;
import com.lanverix.appdata.holder.CategoryDataListHolder;
import com.lanverix.appdata.holder.PreferencesCategoryDataBusinessObject;
import com.lanverix.appdata.holder.PrefrencesFirstLevelCategoryDataBusinessObject;
import com.lanverix.appdata.holder.PrefrencesSecondLevelCategoryDataBusinessObject;
import com.lanverix.appdata.holder.PrefrencesThirdLevelCategoryDataBusinessObject;
import com.lanverix.status.holder.LoginStatusHolder;
import com.lanverix.util.AES;
import com.lanverix.util.AccessTokenCheck;
import com.lanverix.util.ConnectionDetector;
import com.lanverix.util.RestUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the outer list and the submit button. Its two adapters and the nested list
 * class are static, so they reach the data only through the static fields below, and every
 * instance of this fragment shares those fields.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CategoriesFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept static so GetPrefrencesData can fetch the outer adapter and refresh it after a reload;
     * it is replaced on every onCreateView.
     */
    public static ExpandableListView    mObjExpandableListView;
    /**
     * Root objects of the tree. The adapters and getCategoryPath read only element 0, so an empty
     * list makes their get(0) calls throw IndexOutOfBoundsException.
     */
    public static ArrayList<PreferencesCategoryDataBusinessObject>          mListCategoryDataBusinessObject;
    public static PrefrencesFirstLevelCategoryDataBusinessObject            mObjPrefrencesCategoryFirstLevelData;
    /**
     * Written by SecondLevelAdapter.getGroupView with the second-level entry being drawn, so it
     * holds only the last one bound.
     */
    public static PrefrencesSecondLevelCategoryDataBusinessObject           mObjPrefrencescCategorySecondLevelData;
    /**
     * Scratch reference shared by SecondLevelAdapter.getChildView, its click listener and
     * getCategoryPath; each overwrites it with the third-level entry it is handling, so afterwards
     * it holds the last entry touched.
     */
    public static PrefrencesThirdLevelCategoryDataBusinessObject            mObjPrefrencesThirdLevelCategoryDataBusinessObject;
    /**
     * Filled by getCategoryPath with the cat_path of each leaf whose selected value is "1";
     * SavePrefrences clears this list and the deselected one before each fill because
     * getCategoryPath only appends.
     */
    public static ArrayList<String>   mObjSelectedCategoryData      =   new ArrayList<String>();;
    public static ArrayList<String>   mObjDeselectedCategoryData    =   new ArrayList<String>();;
    /**
     * Made visible again after each save attempt in SavePrefrences.onPostExecute.
     */
    Button      mBtnSubmit;
    /**
     * Progress dialog created in SavePrefrences.onPreExecute and dismissed in its onPostExecute.
     */
    private Dialog                      mObjDialog;
    /**
     * Parsed reply to the save request, written on the background thread and read in
     * onPostExecute.
     */
    JSONObject    mObjJSONResponse;
    /**
     * Parsed reply to the reload request; set to null when the request throws.
     */
    JSONObject    mObjResponse;
    String        mStrMainUrl;
    final String     DEVIDER   =   "=============================================================";

    public CategoriesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View lObjFragmentView    =   inflater.inflate(R.layout.categoryfragment, container, false);
        mObjExpandableListView   =   (ExpandableListView)lObjFragmentView.findViewById(R.id.LIST_EXPANDABLELIST);
        mBtnSubmit               =   (Button)lObjFragmentView.findViewById(R.id.BTN_SUBMIT);
        // The fragment itself handles the click, so onClick dispatches on the view id.
        mBtnSubmit.setOnClickListener(this);
        return lObjFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is rebuilt on each resume from whatever the holder holds at that moment, so
        // the holder must contain at least one root object before the list is drawn.
        mListCategoryDataBusinessObject =   CategoryDataListHolder.getListHolder().getList();
        // The activity is the context used to inflate rows and resolve colors and drawables.
        ParentLevel                 lObjAdapter                 =   new ParentLevel(getActivity());
        mObjExpandableListView.setAdapter(lObjAdapter);
    }

    /**
     * Hides the soft keyboard attached to the given window token; flag 0 adds no extra hide
     * conditions.
     */
    public static void closeKeyboard(Context c, IBinder windowToken) {
        InputMethodManager mgr = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(windowToken, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.BTN_SUBMIT:
                // When ConnectionDetector.isConnected returns false the tap does nothing here.
                if(ConnectionDetector.isConnected(getActivity())){
                    // A new task is created for each tap because an AsyncTask instance can be
                    // executed only once.
                    new SavePrefrences().execute();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adapter for the outer list: one group per first-level entry of root 0, and each group has
     * exactly one child row, which is a whole nested list for that entry's second and third
     * levels.
     */
    public static class ParentLevel extends BaseExpandableListAdapter {

        Context mObjContext;
        /**
         * Points at the holder of the last group row bound; MyClickListener rebinds its tick field
         * to the tapped icon before using it.
         */
        ViewHolder mObjHolder;

        private LayoutInflater mObjInflater;


        public ParentLevel(Context context) {
            mObjInflater = LayoutInflater.from(context);
            mObjContext  =   context;

        }

        /**
         * Group and child objects are just their positions; all row data is read straight from the
         * static tree.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {

            return childPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {

            return childPosition;
        }

        /**
         * Ignores convertView and builds a fresh CustExpListview with its own SecondLevelAdapter
         * on every call, so no nested list is shared between groups; groupPosition tells the inner
         * adapter which first-level entry to show.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            CustExpListview lObjSecondExpandableListView            =   new CustExpListview(mObjContext);
            SecondLevelAdapter            lObjSecondLevelAdapter    =   new SecondLevelAdapter(mObjContext, groupPosition);
            lObjSecondExpandableListView.setAdapter(lObjSecondLevelAdapter);
            lObjSecondExpandableListView.setGroupIndicator(null);
            lObjSecondExpandableListView.setChildIndicator(null);
            // getDrawable on a color resource yields a color drawable, used here as the divider
            // line.
            lObjSecondExpandableListView.setChildDivider(mObjContext.getResources().getDrawable(R.color.childlistdivider));
            lObjSecondExpandableListView.setDivider(mObjContext.getResources().getDrawable(R.color.listdivider));
            // Height in pixels of the divider between inner rows.
            lObjSecondExpandableListView.setDividerHeight(2);
            // The nested list sits inside a scrolling outer list; while a finger is down the outer
            // list is told not to intercept, so a drag that starts on the inner list stays with it
            // until the finger lifts.
            lObjSecondExpandableListView.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // Disallow the parent to intercept touch events.
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_UP:
                            // Allow the parent to intercept touch events.
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    // Handle child item event below
                    v.onTouchEvent(event);
                    return true;
                }
            });

            return lObjSecondExpandableListView;
        }

        /**
         * Always one child: the nested list from getChildView holds all second- and third-level
         * rows of the group.
         */
        @Override
        public int getChildrenCount(int groupPosition) {

            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {

            return groupPosition;
        }

        @Override
        public int getGroupCount() {

            // Group count is the number of first-level entries under root 0; for example, three
            // such entries give three outer rows.
            return mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().size();
        }

        @Override
        public long getGroupId(int groupPosition) {

            return groupPosition;
        }

        /**
         * Inflates a new row on every call, ignoring convertView. An entry with second-level
         * children hides its tick; a leaf entry gets a blue title background and a tick showing
         * offselect_img when selected equals "0" in any case, and selected_img for any other
         * value.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = mObjInflater.inflate(R.layout.categorymainlistitem, null);
            mObjHolder                        =   new ViewHolder();
            mObjHolder.mTxtCategories        =   (TextView) view.findViewById(R.id.TXT_CATEGORY_MAINTITLE);
            mObjHolder.mImgSubCategoryTick   =   (ImageView)view.findViewById(R.id.IMG_CAT_TICK_ICON);
            //Selection Icon
            if(mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(groupPosition).getmObjPrefrencesSecondLevelCategoryDataBusinessObject().size() > 0){
                // INVISIBLE keeps the tick's layout space, so titles line up with the leaf rows.
                mObjHolder.mImgSubCategoryTick.setVisibility(View.INVISIBLE);
            }else{
                mObjHolder.mTxtCategories.setBackgroundColor(mObjContext.getResources().getColor(R.color.blue));
                mObjHolder.mImgSubCategoryTick.setVisibility(View.VISIBLE);
                if(mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(groupPosition).getSelected().equalsIgnoreCase("0")){
                    mObjHolder.mImgSubCategoryTick.setImageResource(R.drawable.offselect_img);
                }else{
                    mObjHolder.mImgSubCategoryTick.setImageResource(R.drawable.selected_img);
                }
            }

            // The listener captures this row's groupPosition, so a tap toggles that first-level
            // entry no matter which holder mObjHolder points at later.
            mObjHolder.mImgSubCategoryTick.setOnClickListener(new MyClickListener(groupPosition));
            mObjHolder.mTxtCategories.setText(mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(groupPosition).getName());
            return view;
        }


        /**
         * Ids are plain positions reported as stable, so after notifyDataSetChanged a group at the
         * same position is treated as the same group.
         */
        @Override
        public boolean hasStableIds() {

            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

            return true;
        }


        /**
         * Plain field holder; ParentLevel fills only the title text and the tick icon.
         */
        static class ViewHolder {
            TextView      mTxtCategories;
            TextView      mTxtSubCategories;
            ImageView     mImgSubCategoryTick;
        }


        /**
         * Toggles the selected flag of one first-level leaf entry, captured by position when the
         * row was bound.
         */
        private class MyClickListener implements View.OnClickListener {
            private int mIntGroupPosition;

            MyClickListener(int groupposition) {
                this.mIntGroupPosition  =   groupposition;
            }

            @Override
            public void onClick(View v) {
                // v is the tapped icon itself, and findViewById on a view whose own id matches
                // returns that view, so the shared holder now points at the icon that was tapped.
                mObjHolder.mImgSubCategoryTick   =   (ImageView)v.findViewById(R.id.IMG_CAT_TICK_ICON);
                // Both branches below replace this image, so only the branch result shows.
                mObjHolder.mImgSubCategoryTick.setImageResource(R.drawable.selected_img);
                // A value of "1" in any case becomes "0" with the off image; any other value,
                // including "0", becomes "1" with the selected image. The change lives only in the
                // in-memory tree until submit.
                if(mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(mIntGroupPosition).getSelected().equalsIgnoreCase("1")){
                    mObjHolder.mImgSubCategoryTick.setImageResource(R.drawable.offselect_img);
                    mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(mIntGroupPosition).setSelected("0");
                }else{
                    mObjHolder.mImgSubCategoryTick.setImageResource(R.drawable.selected_img);
                    mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(mIntGroupPosition).setSelected("1");
                }
            }
        }
    }

    /**
     * Adapter for one nested list: its groups are the second-level entries of first-level entry
     * mIntMainGroupPosition under root 0, and its children are those entries' third-level entries.
     */
    public static class SecondLevelAdapter extends BaseExpandableListAdapter {

        ViewHolder mObjHolder;
        Context mObjContext;
        /**
         * Index of the first-level entry this adapter shows, fixed at construction by
         * ParentLevel.getChildView.
         */
        int mIntMainGroupPosition   =   0;
        private LayoutInflater mObjInflater;


        public SecondLevelAdapter(Context context, int pIntMainGroupPosition) {
            mObjInflater    =   LayoutInflater.from(context);
            mObjContext     =   context;
            mIntMainGroupPosition   =   pIntMainGroupPosition;

        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {

            return childPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {

            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Reuses convertView when one is given and takes its holder from the view tag; the
            // holder made here is kept only when a new row is inflated.
            mObjHolder         =   new ViewHolder();
            if (convertView == null) {
                convertView = mObjInflater.inflate(R.layout.category_childlistitem, null);
                convertView.setTag(mObjHolder);
            } else {
                mObjHolder  =   (ViewHolder)convertView.getTag();
            }
            // The views are looked up again on every call, whether the row is new or reused.
            mObjHolder.mTxtCategories        =   (TextView) convertView.findViewById(R.id.TXT_CATEGORYCHILDITEM);
            mObjHolder.mImgSubCategoryTick   =   (ImageView)convertView.findViewById(R.id.IMG_CAT_TICK_ICON);

            // Path: root 0, first-level entry mIntMainGroupPosition, second-level entry
            // groupPosition, third-level entry childPosition; the result also overwrites the
            // shared static scratch field.
            mObjPrefrencesThirdLevelCategoryDataBusinessObject   =   mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(mIntMainGroupPosition).getmObjPrefrencesSecondLevelCategoryDataBusinessObject().get(groupPosition).getmObjPrefrencesThirdLevelCategoryDataBusinessObject().get(childPosition);
            mObjHolder.mTxtCategories.setText(mObjPrefrencesThirdLevelCategoryDataBusinessObject.getName());

            //Selection Icon
            if(mObjPrefrencesThirdLevelCategoryDataBusinessObject.getSelected().equalsIgnoreCase("0")){
                mObjHolder.mImgSubCategoryTick.setImageResource(R.drawable.offselect_img);
            }else{
                mObjHolder.mImgSubCategoryTick.setImageResource(R.drawable.selected_img);
            }
            // The listener keeps both positions so a tap resolves its entry afresh.
            mObjHolder.mImgSubCategoryTick.setOnClickListener(new MyClickListener(groupPosition, childPosition));
            return convertView;
        }

        /**
         * Toggles one third-level entry. It resolves the entry from the stored positions on each
         * tap, since later row binds may have overwritten the static scratch field.
         */
        private class MyClickListener implements View.OnClickListener {
            private int mIntGroupPosition;
            private int mIntChildPosition;

            MyClickListener(int groupposition, int childposition) {
                this.mIntGroupPosition  =   groupposition;
                this.mIntChildPosition  =   childposition;
            }

            @Override
            public void onClick(View v) {
                mObjPrefrencesThirdLevelCategoryDataBusinessObject   =   mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(mIntMainGroupPosition).getmObjPrefrencesSecondLevelCategoryDataBusinessObject().get(mIntGroupPosition).getmObjPrefrencesThirdLevelCategoryDataBusinessObject().get(mIntChildPosition);
                // v is the tapped icon itself, so the holder field is pointed at that icon before
                // its image changes.
                mObjHolder.mImgSubCategoryTick   =   (ImageView)v.findViewById(R.id.IMG_CAT_TICK_ICON);
                mObjHolder.mImgSubCategoryTick.setImageResource(R.drawable.selected_img);
                // Same toggle as the first level: "1" in any case becomes "0", and anything else
                // becomes "1".
                if(mObjPrefrencesThirdLevelCategoryDataBusinessObject.getSelected().equalsIgnoreCase("1")){
                    mObjHolder.mImgSubCategoryTick.setImageResource(R.drawable.offselect_img);
                    mObjPrefrencesThirdLevelCategoryDataBusinessObject.setSelected("0");
                }else{
                    mObjHolder.mImgSubCategoryTick.setImageResource(R.drawable.selected_img);
                    mObjPrefrencesThirdLevelCategoryDataBusinessObject.setSelected("1");
                }
            }
        }

        /**
         * Child count is the number of third-level entries under that second-level entry; zero
         * makes the group a leaf row in getGroupView.
         */
        @Override
        public int getChildrenCount(int groupPosition) {

            return mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(mIntMainGroupPosition).getmObjPrefrencesSecondLevelCategoryDataBusinessObject().get(groupPosition).getmObjPrefrencesThirdLevelCategoryDataBusinessObject().size();
        }

        @Override
        public Object getGroup(int groupPosition) {

            return groupPosition;
        }

        @Override
        public int getGroupCount() {

            // Group count is the number of second-level entries of the captured first-level entry;
            // an entry with four sub-entries gives four inner rows.
            return mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(mIntMainGroupPosition).getmObjPrefrencesSecondLevelCategoryDataBusinessObject().size();
        }

        @Override
        public long getGroupId(int groupPosition) {

            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            // Inflates a new row on every call, ignoring convertView.
            View view                         =   mObjInflater.inflate(R.layout.categorylistitem, null);
            // Also stores the entry in the shared static field.
            mObjPrefrencescCategorySecondLevelData    =   mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(mIntMainGroupPosition).getmObjPrefrencesSecondLevelCategoryDataBusinessObject().get(groupPosition);
            mObjHolder                        =   new ViewHolder();
            mObjHolder.mTxtCategories        =   (TextView) view.findViewById(R.id.TXT_CATEGORY);
            mObjHolder.mImgPlusIcon          =   (ImageView) view.findViewById(R.id.IMG_CATEGORY_PLUS_ICON);
            mObjHolder.mTxtCategories.setText(mObjPrefrencescCategorySecondLevelData.getName());

            // Entries with third-level children show minus when expanded and plus when collapsed,
            // and their icon gets no click listener.
            if(mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(mIntMainGroupPosition).getmObjPrefrencesSecondLevelCategoryDataBusinessObject().get(groupPosition).getmObjPrefrencesThirdLevelCategoryDataBusinessObject().size() > 0){
                if(isExpanded){
                    mObjHolder.mImgPlusIcon.setImageResource(R.drawable.minus_img);
                }else{
                    mObjHolder.mImgPlusIcon.setImageResource(R.drawable.plus_img);
                }
            }else{
                // A leaf entry gets an offwhite background, and the same icon view serves as its
                // tick.
                view.setBackgroundColor(mObjContext.getResources().getColor(R.color.offwhite));
                // Both branches below replace this default image.
                mObjHolder.mImgPlusIcon.setImageResource(R.drawable.offselect_img);
                //Selection Icon
                if(mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(mIntMainGroupPosition).getmObjPrefrencesSecondLevelCategoryDataBusinessObject().get(groupPosition).getSelected().equalsIgnoreCase("0")){
                    mObjHolder.mImgPlusIcon.setImageResource(R.drawable.offselect_img);
                }else{
                    mObjHolder.mImgPlusIcon.setImageResource(R.drawable.selected_img);
                }
                // Only leaf rows get the toggle listener.
                mObjHolder.mImgPlusIcon.setOnClickListener(new MyGroupClickListener(groupPosition));
            }
            return view;
        }

        /**
         * Toggles a second-level leaf entry found by the captured group position under
         * mIntMainGroupPosition.
         */
        private class MyGroupClickListener implements View.OnClickListener {
            private int mIntGroupPosition;

            MyGroupClickListener(int groupposition) {
                this.mIntGroupPosition  =   groupposition;

            }

            @Override
            public void onClick(View v) {
                // v is the tapped icon, and findViewById returns it because its own id matches, so
                // the shared holder field ends up on that icon.
                mObjHolder.mImgPlusIcon   =   (ImageView)v.findViewById(R.id.IMG_CATEGORY_PLUS_ICON);
                mObjHolder.mImgPlusIcon.setImageResource(R.drawable.selected_img);
                // A value of "1" in any case flips to "0" with offselect_img; any other value
                // flips to "1" with selected_img.
                if(mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(mIntMainGroupPosition).getmObjPrefrencesSecondLevelCategoryDataBusinessObject().get(mIntGroupPosition).getSelected().equalsIgnoreCase("1")){
                    mObjHolder.mImgPlusIcon.setImageResource(R.drawable.offselect_img);
                    mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(mIntMainGroupPosition).getmObjPrefrencesSecondLevelCategoryDataBusinessObject().get(mIntGroupPosition).setSelected("0");
                }else{
                    mObjHolder.mImgPlusIcon.setImageResource(R.drawable.selected_img);
                    mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(mIntMainGroupPosition).getmObjPrefrencesSecondLevelCategoryDataBusinessObject().get(mIntGroupPosition).setSelected("1");
                }
            }
        }

        @Override
        public boolean hasStableIds() {

            return true;
        }

        /**
         * Defers to the base class; getGroupView reads isExpanded directly, so no expansion state
         * is kept here.
         */
        @Override
        public void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            super.onGroupCollapsed(groupPosition);
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

            return true;
        }

        /**
         * mImgPlusIcon serves as the plus or minus sign for entries with children and as the tick
         * for leaf entries.
         */
        static class ViewHolder {
            TextView      mTxtCategories;
            TextView      mTxtSubCategories;
            ImageView     mImgPlusIcon;
            ImageView     mImgSubCategoryTick;
        }
    }


    /**
     * Reloads the preference tree after a successful save. The response lands in mObjResponse. Any
     * exception is logged and leaves the field null.
     */
    class GetPrefrencesData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        boolean       failure   =   false;

        @Override
        protected String doInBackground(String... args) {
            try {
                // The email and the access token each go through AES.encrypt and have every '/'
                // replaced by '_', so each stays a single path segment of the GET URL: base URL,
                // user/getUserGroup/, email, '/', token.
                mStrMainUrl = getText(R.string.BASE_URL) + "user/getUserGroup/"+ AES.encrypt(LoginStatusHolder.getInstance().getEmail()).replace("/","_")+"/"+AES.encrypt(LoginStatusHolder.getInstance().getAuthToke()).replace("/","_");
                // Runs on the background thread, so the blocking network call stays off the main
                // thread.
                final String    lStrResponse = RestUtil.INSTANCE.execute(mStrMainUrl, RestUtil.GET, null);
                mObjResponse                 = RestUtil.INSTANCE.getJSONObject(lStrResponse);
            } catch (Exception e) {
                mObjResponse = null;
                Log.w("Exception", e.toString());
            }
            // The return value is unused; the result travels through mObjResponse.
            return null;
        }

        /**
         * Runs on the main thread after doInBackground, so the list and its adapter can be touched
         * here.
         */
        protected void onPostExecute(String file_url) {
            try {
                if (mObjResponse != null) {
                    // Code "3" hands control to AccessTokenCheck with the activity, and the tree
                    // is left as it was.
                    if(mObjResponse.getString("error_code").equals("3")) {
                        AccessTokenCheck.checkAccessToken(getActivity());
                    }
                    else if (mObjResponse.getString("error_code").equals("1")) {
                        // Code "1" means success: the static list is rebuilt from the reply, then
                        // the outer adapter is notified and the visible rows are redrawn. Any
                        // other code is ignored here.
                        bindResponseData();
                        ((ParentLevel) mObjExpandableListView.getExpandableListAdapter()).notifyDataSetChanged();
                        mObjExpandableListView.invalidateViews();
                    }
                }
            } catch (JSONException e) {
                // A missing error_code throws and is only printed, so the list stays as it was.
                e.printStackTrace();
            }

        }
    }

    /**
     * Rebuilds the static root list from mObjResponse. Only entries under "preferences" whose root
     * equals "Categories" in any case are kept; each becomes a root object with first-, second-
     * and third-level children read from nested sub_menu arrays, and every level reads name, oid,
     * selected, last_mod_time, product_image and cat_path.
     */
    private void bindResponseData(){
        // When the field is still null it is fetched from the holder; otherwise the list is
        // cleared in place, so any other reference to this same list object sees it emptied and
        // refilled.
        if(mListCategoryDataBusinessObject == null){
            mListCategoryDataBusinessObject         =   CategoryDataListHolder.getListHolder().getList();
        }else{
            mListCategoryDataBusinessObject.clear();
        }
        try {
            // A missing key or a wrong type anywhere throws JSONException, which ends the whole
            // parse at the catch below.
            JSONArray lObjJsonArray = mObjResponse.getJSONArray("preferences");
            int len = lObjJsonArray.length();
            for(int i=0;i<len;i++){

                JSONObject lObjJsonObject   =   lObjJsonArray.getJSONObject(i);
                // sub_menu is read before the root check, so every entry in preferences must carry
                // one, even those that get skipped.
                JSONArray lObjItemJsonArray =   lObjJsonObject.getJSONArray("sub_menu");
                // For example, roots "categories" and "CATEGORIES" are both kept, and any other
                // root is skipped.
                if(lObjJsonObject.getString("root").equalsIgnoreCase("Categories")){

                    PreferencesCategoryDataBusinessObject   lObjPreferencesCategoryDataBusinessObject       =   new PreferencesCategoryDataBusinessObject();
                    lObjPreferencesCategoryDataBusinessObject.setName(lObjJsonObject.getString("name"));
                    lObjPreferencesCategoryDataBusinessObject.setOid(lObjJsonObject.getString("oid"));
                    lObjPreferencesCategoryDataBusinessObject.setSelected(lObjJsonObject.getString("selected"));
                    lObjPreferencesCategoryDataBusinessObject.setLast_mod_time(lObjJsonObject.getString("last_mod_time"));
                    lObjPreferencesCategoryDataBusinessObject.setProduct_image(lObjJsonObject.getString("product_image"));
                    lObjPreferencesCategoryDataBusinessObject.setCath_path(lObjJsonObject.getString("cat_path"));

                    int leng = lObjItemJsonArray.length();
                    for(int j=0;j<leng;j++){

                        PrefrencesFirstLevelCategoryDataBusinessObject lObjFirstLevelCategoryDataBusinessObject         =   new PrefrencesFirstLevelCategoryDataBusinessObject();
                        JSONObject lObjCategoryJsonObject   =   lObjItemJsonArray.getJSONObject(j);
                        // These log calls read each key with getString, so a missing key throws
                        // here before the setters run.
                        Log.w("-------------------------------------------","-------------------------------------------");
                        Log.w("lObjCategoryJsonObject_selected",lObjCategoryJsonObject.getString("selected"));
                        Log.w("lObjCategoryJsonObject_oid",lObjCategoryJsonObject.getString("oid"));
                        Log.w("lObjCategoryJsonObject_name",lObjCategoryJsonObject.getString("name"));
                        Log.w("lObjCategoryJsonObject_last_mod_time",lObjCategoryJsonObject.getString("last_mod_time"));
                        Log.w("lObjCategoryJsonObject_product_image",lObjCategoryJsonObject.getString("product_image"));
                        Log.w("lObjCategoryJsonObject_cat_path",lObjCategoryJsonObject.getString("cat_path"));
                        Log.w("-------------------------------------------","-------------------------------------------");

                        lObjFirstLevelCategoryDataBusinessObject.setName(lObjCategoryJsonObject.getString("name"));
                        lObjFirstLevelCategoryDataBusinessObject.setOid(lObjCategoryJsonObject.getString("oid"));
                        lObjFirstLevelCategoryDataBusinessObject.setSelected(lObjCategoryJsonObject.getString("selected"));
                        lObjFirstLevelCategoryDataBusinessObject.setLast_mod_time(lObjCategoryJsonObject.getString("last_mod_time"));
                        lObjFirstLevelCategoryDataBusinessObject.setProduct_image(lObjCategoryJsonObject.getString("product_image"));
                        lObjFirstLevelCategoryDataBusinessObject.setCath_path(lObjCategoryJsonObject.getString("cat_path"));

                        JSONArray    lObjSubCategoryJsonArray                             =   lObjCategoryJsonObject.getJSONArray("sub_menu");
                        int length   =   lObjSubCategoryJsonArray.length();

                        for(int k=0;k<length;k++){

                            JSONObject lObjSubCategoryJsonObject                                =   lObjSubCategoryJsonArray.getJSONObject(k);
                            PrefrencesSecondLevelCategoryDataBusinessObject lObjPrefrencesSecondLevelCategoryDataBusinessObject   =   new PrefrencesSecondLevelCategoryDataBusinessObject();
                            Log.w("=============================================","=============================================");
                            Log.w("lObjSubCategoryJsonObject_selected",lObjSubCategoryJsonObject.getString("selected"));
                            Log.w("lObjSubCategoryJsonObject_oid",lObjSubCategoryJsonObject.getString("oid"));
                            Log.w("lObjSubCategoryJsonObject_name",lObjSubCategoryJsonObject.getString("name"));
                            Log.w("lObjSubCategoryJsonObject_last_mod_time",lObjSubCategoryJsonObject.getString("last_mod_time"));
                            Log.w("lObjSubCategoryJsonObject_product_image",lObjSubCategoryJsonObject.getString("product_image"));
                            Log.w("lObjSubCategoryJsonObject_cat_path",lObjSubCategoryJsonObject.getString("cat_path"));
                            Log.w("=============================================","=============================================");
                            lObjPrefrencesSecondLevelCategoryDataBusinessObject.setName(lObjSubCategoryJsonObject.getString("name"));
                            lObjPrefrencesSecondLevelCategoryDataBusinessObject.setOid(lObjSubCategoryJsonObject.getString("oid"));
                            lObjPrefrencesSecondLevelCategoryDataBusinessObject.setSelected(lObjSubCategoryJsonObject.getString("selected"));
                            lObjPrefrencesSecondLevelCategoryDataBusinessObject.setLast_mod_time(lObjSubCategoryJsonObject.getString("last_mod_time"));
                            lObjPrefrencesSecondLevelCategoryDataBusinessObject.setProduct_image(lObjSubCategoryJsonObject.getString("product_image"));
                            lObjPrefrencesSecondLevelCategoryDataBusinessObject.setCath_path(lObjSubCategoryJsonObject.getString("cat_path"));

                            JSONArray    lObjSuperSubCategoryJsonArray                                      =   lObjSubCategoryJsonObject.getJSONArray("sub_menu");
                            final int    LENGTH   =   lObjSuperSubCategoryJsonArray.length();

                            for(int l=0;l<LENGTH;l++){

                                PrefrencesThirdLevelCategoryDataBusinessObject   lObPrefrencesThirdLevelCategoryDataBusinessObject  =   new PrefrencesThirdLevelCategoryDataBusinessObject();
                                JSONObject   lObjSuperSubCategoryJsonObject                                                         =   lObjSuperSubCategoryJsonArray.getJSONObject(l);
                                Log.w("************************************************","************************************************");
                                Log.w("lObjSuperSubCategoryJsonObject_selected",lObjSuperSubCategoryJsonObject.getString("selected"));
                                Log.w("lObjSuperSubCategoryJsonObject_oid",lObjSuperSubCategoryJsonObject.getString("oid"));
                                Log.w("lObjSuperSubCategoryJsonObject_name",lObjSuperSubCategoryJsonObject.getString("name"));
                                Log.w("lObjSuperSubCategoryJsonObject_last_mod_time",lObjSuperSubCategoryJsonObject.getString("last_mod_time"));
                                Log.w("lObjSuperSubCategoryJsonObject_product_image",lObjSuperSubCategoryJsonObject.getString("product_image"));
                                Log.w("lObjSuperSubCategoryJsonObject_cat_path",lObjSuperSubCategoryJsonObject.getString("cat_path"));
                                Log.w("************************************************","************************************************");
                                lObPrefrencesThirdLevelCategoryDataBusinessObject.setName(lObjSuperSubCategoryJsonObject.getString("name"));
                                lObPrefrencesThirdLevelCategoryDataBusinessObject.setOid(lObjSuperSubCategoryJsonObject.getString("oid"));
                                lObPrefrencesThirdLevelCategoryDataBusinessObject.setSelected(lObjSuperSubCategoryJsonObject.getString("selected"));
                                lObPrefrencesThirdLevelCategoryDataBusinessObject.setLast_mod_time(lObjSuperSubCategoryJsonObject.getString("last_mod_time"));
                                lObPrefrencesThirdLevelCategoryDataBusinessObject.setProduct_image(lObjSuperSubCategoryJsonObject.getString("product_image"));
                                lObPrefrencesThirdLevelCategoryDataBusinessObject.setCath_path(lObjSuperSubCategoryJsonObject.getString("cat_path"));

                                // Each third-level object is attached only after all of its fields
                                // are set.
                                lObjPrefrencesSecondLevelCategoryDataBusinessObject.setmObjPrefrencesThirdLevelCategoryDataBusinessObject(lObPrefrencesThirdLevelCategoryDataBusinessObject);
                            }
                            // Attached after its whole third-level loop has run, so a second-level
                            // entry is complete before it joins its parent.
                            lObjFirstLevelCategoryDataBusinessObject.setmObjPrefrencesSecondLevelCategoryDataBusinessObject(lObjPrefrencesSecondLevelCategoryDataBusinessObject);
                        }
                        lObjPreferencesCategoryDataBusinessObject.setmObjPrefrencesFirstLevelCategoryDataBusinessObject(lObjFirstLevelCategoryDataBusinessObject);
                    }
                    // A root is added only after its whole subtree is built, so a failure midway
                    // leaves out the root being built while roots added earlier stay.
                    mListCategoryDataBusinessObject.add(lObjPreferencesCategoryDataBusinessObject);
                }
            }
        } catch (JSONException e) {
            // Logs the exception's cause; the list keeps whatever roots were added before the
            // failure.
            Log.w("JSONException",e.getCause());
        }
    }


    /**
     * Sends every leaf path, split into select and deselect, and reloads the tree when the save
     * succeeds.
     */
    class SavePrefrences extends AsyncTask<String, Void, String> {
        boolean      failure = false;
        String       mStrUsername,mStrPassword,mStrEmail;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled and stays up until onPostExecute dismisses it, so it
            // covers the screen while the save runs.
            mObjDialog   =   new Dialog(getActivity(),R.style.lightbox_dialog);
            mObjDialog.setContentView(R.layout.progress_layout);
            mObjDialog.show();
            mObjDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                String lStrMainMsgURL   =   getString(R.string.BASE_URL) +"user/savePreferences";
                // Both lists are cleared first because getCategoryPath only appends; without this,
                // a second save would send each path twice.
                mObjSelectedCategoryData.clear();
                mObjDeselectedCategoryData.clear();
                getCategoryPath();
                //Main Json Objects
                JSONObject        lObjMainParam    = new JSONObject();
                // Body shape: {"preference": {signin_id, user_id, access_token, deselect:
                // [{cat_path}], select: [{cat_path}]}}. Example: leaf A with selected "1" and leaf
                // B with "0" give select [{"cat_path": A's path}] and deselect [{"cat_path": B's
                // path}].
                JSONObject        lObjParam        = new JSONObject();
                lObjParam.put("signin_id", LoginStatusHolder.getInstance().getEmail());
                lObjParam.put("user_id", LoginStatusHolder.getInstance().getUID());
                lObjParam.put("access_token", LoginStatusHolder.getInstance().getAuthToke());
                JSONArray           lObjDeselectedArray     =   new JSONArray();
                for(int i=0;i<mObjDeselectedCategoryData.size();i++){
                    JSONObject  lObjSavedPrefrences                  =   new JSONObject();
                    lObjSavedPrefrences.put("cat_path", mObjDeselectedCategoryData.get(i).toString());
                    lObjDeselectedArray.put(lObjSavedPrefrences);
                }
                lObjParam.put("deselect", lObjDeselectedArray);
                JSONArray           lObjSelectedArray    =   new JSONArray();
                for(int i=0;i<mObjSelectedCategoryData.size();i++){
                    JSONObject  lObjSavedPrefrences                  =   new JSONObject();
                    lObjSavedPrefrences.put("cat_path", mObjSelectedCategoryData.get(i).toString());
                    lObjSelectedArray.put(lObjSavedPrefrences);
                }
                lObjParam.put("select", lObjSelectedArray);
                lObjMainParam.put("preference", lObjParam);
                // Blocking POST on the background thread; the reply is parsed into
                // mObjJSONResponse for onPostExecute.
                final String    lStrResponse    =   RestUtil.INSTANCE.execute(lStrMainMsgURL,RestUtil.POST,lObjMainParam);
                Log.w("DEBUG",""+lStrResponse);
                mObjJSONResponse    =   RestUtil.INSTANCE.getJSONObject(lStrResponse);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The result travels through the field, not the return value.
            return null;
        }

        protected void onPostExecute(String file_url) {

            try {
                // A null reply skips all handling; the button is shown and the dialog closed
                // below.
                if (mObjJSONResponse != null) {
                    Log.w("mObjJSONResponse",mObjJSONResponse.toString());
                    // On "3" the dialog is dismissed and the method returns before the lines below.
                    if(mObjJSONResponse.getString("error_code").equals("3")) {
                        AccessTokenCheck.checkAccessToken(getActivity());
                        mObjDialog.dismiss();
                        return;
                    }
                    // Code "1" starts the reload task, which rebuilds the tree from the server's
                    // copy; the dialog is closed below before that reload finishes.
                    if (mObjJSONResponse.getString("error_code").equals("1")) {

                        new GetPrefrencesData().execute();
                    }else {
                        // Any other code shows the server's error_message; if that key is missing,
                        // the JSONException skips the toast.
                        Toast.makeText(getActivity(),mObjJSONResponse.getString("error_message"),Toast.LENGTH_LONG).show();
                    }
                }
            } catch (JSONException e) {
            }
            // Reached on every path except error_code "3", including after a JSONException has
            // been swallowed.
            mBtnSubmit.setVisibility(View.VISIBLE);
            mObjDialog.dismiss();
        }
    }

    /**
     * Walks every leaf under the first item: a first-level entry without second-level entries, a
     * second-level entry without third-level entries, and every third-level entry. A value of "1",
     * in any case, goes to the selected list, and every other value goes to the deselected list, so
     * each leaf path lands in exactly one of them. It only appends, so callers clear both lists
     * first.
     */
    public void getCategoryPath(){
        // Example: a first-level leaf X with selected "1", and a first-level entry Y whose only
        // second-level entry Z has selected "0" and no third level, give selected [X's path] and
        // deselected [Z's path]; Y adds nothing because it has children.
        for(int i=0;i<mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().size();i++){
            // A first-level entry counts as a leaf only when it has no second-level entries.
            if(mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i).getmObjPrefrencesSecondLevelCategoryDataBusinessObject().size() == 0){
                if(mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i).getSelected().equalsIgnoreCase("1")){
                    mObjSelectedCategoryData.add(mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i).getCath_path());
                }else{
                    mObjDeselectedCategoryData.add(mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i).getCath_path());
                }
            }
            // Runs for every first-level entry and does nothing when there are no second-level
            // entries.
            for(int j=0;j<mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i).getmObjPrefrencesSecondLevelCategoryDataBusinessObject().size();j++){
                // A second-level entry counts only when it has no third-level entries.
                if(mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i).getmObjPrefrencesSecondLevelCategoryDataBusinessObject().get(j).getmObjPrefrencesThirdLevelCategoryDataBusinessObject().size() == 0){
                    if(mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i).getmObjPrefrencesSecondLevelCategoryDataBusinessObject().get(j).getSelected().equalsIgnoreCase("1")){
                        mObjSelectedCategoryData.add(mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i).getmObjPrefrencesSecondLevelCategoryDataBusinessObject().get(j).getCath_path());
                    }else{
                        mObjDeselectedCategoryData.add(mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i).getmObjPrefrencesSecondLevelCategoryDataBusinessObject().get(j).getCath_path());
                    }
                }
                for(int k=0;k<mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i).getmObjPrefrencesSecondLevelCategoryDataBusinessObject().get(j).getmObjPrefrencesThirdLevelCategoryDataBusinessObject().size();k++){
                    // Every third-level entry is a leaf; the shared static field is left holding
                    // the last one visited.
                    mObjPrefrencesThirdLevelCategoryDataBusinessObject  =   mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i).getmObjPrefrencesSecondLevelCategoryDataBusinessObject().get(j).getmObjPrefrencesThirdLevelCategoryDataBusinessObject().get(k);
                    if(mObjPrefrencesThirdLevelCategoryDataBusinessObject.getSelected().equalsIgnoreCase("1")){
                        mObjSelectedCategoryData.add(mObjPrefrencesThirdLevelCategoryDataBusinessObject.getCath_path());
                    }else{
                        mObjDeselectedCategoryData.add(mObjPrefrencesThirdLevelCategoryDataBusinessObject.getCath_path());
                    }
                }
            }
        }
    }

    /**
     * Nested list with a capped measured height, used as the single child row of each outer group.
     */
    public static class CustExpListview extends ExpandableListView {
        int intGroupPosition,intChildPosition,intGroupid;
        public CustExpListview(Context context)
        {
            super(context);
        }

        /**
         * Replaces the parent's height spec with AT_MOST 700 pixels, so the inner list is as tall
         * as its content up to 700 pixels; content beyond that scrolls inside, which the touch
         * listener in ParentLevel.getChildView allows.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {

            //noinspection SuspiciousNameCombination
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(700, MeasureSpec.AT_MOST));
        }
    }
}
