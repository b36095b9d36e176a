/*
 * Shows the current student's timetable as one scrolling list, in which each day's header row is
 * followed by that day's classes, and a card above it names the day now at the top. Loads start
 * from onResume, a swipe refresh or makeTimetableRequest, and each runs TimetableGetTask. That
 * task clears the list, posts the current progression as JSON to one of two endpoints chosen by
 * its isFE flag, and parses the reply into mTimetable. Student-format replies are first turned
 * into the same head/body shape by extractDataFromStudTT. On the UI thread, getTimetableList
 * flattens mTimetable into adapter rows and records each day's row range in dayList, which
 * setCurrentDay reads as the list scrolls.
 */
package com.milevel.camu.mycamuapp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.milevel.camu.mycamuapp.adapters.TimetableRecyclerAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.models.StudentTimetable;
import com.milevel.camu.mycamuapp.models.StudentTimetableBody;
import com.milevel.camu.mycamuapp.models.StudentTimetableOneDayTT;
import com.milevel.camu.mycamuapp.models.Timetable;
import com.milevel.camu.mycamuapp.models.TimetableBody;
import com.milevel.camu.mycamuapp.models.TimetableHead;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
* This fragment provides a view to display the current timetable data
*/
public class TimetableFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Anchor view for every snackbar shown by showSnackBar.
     */
    LinearLayout mRootLayout;
    SwipeRefreshLayout mSwipeRefreshLayout;

    RecyclerView mRecyclerView;
    TimetableRecyclerAdapter mTimetableRecyclerAdapter;
    /**
     * Replaced in onPreExecute, filled in doInBackground, then read on the UI thread by
     * onPostExecute and getTimetableList.
     */
    Timetable mTimetable;
    Constants constants = new Constants();
    MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
    /**
     * Only cleared in onPreExecute; getTimetableList builds and returns its own local list of the
     * same name, which hides this field inside that method.
     */
    List<Object> timetableList = new ArrayList<>();
    LinearLayoutManager mLinearLayoutManager;

    private View mTxtMsg;

    private View cardViewDayName;
    private TextSwitcher mTxtSwitcherCurrentDay;

    private String TAG = TimetableFragment.class.getSimpleName();

    /**
     * The current student's progression, read again in makeTimetableRequest and onPreExecute; its
     * isFE flag picks the endpoint, the reply shape and the row filter in getTimetableList.
     */
    Progression progression;

    /**
     * Name now shown in the switcher, so setCurrentDay only calls setText, and plays the
     * animation, when the day really changes.
     */
    private String currentVisibleDay = "";
    /**
     * One entry per timetable day, rebuilt by getTimetableList; it is null until the first
     * successful load, which setCurrentDay checks.
     */
    private ArrayList<CurrentDay> dayList;

    /**
     * Id of the user whose timetable was last requested; onResume compares it with the signed-in
     * user to decide whether to reload.
     */
    private String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Direction is worked out by comparing first visible positions between scroll-state changes;
     * equal positions keep the previous direction.
     */
    private boolean mIsScrollingUp;
    private int mLastFirstVisibleItem;

    FloatingActionButton mFAB;

    /**
     * Returns a fragment with an empty arguments Bundle.
     */
    public static TimetableFragment newInstance(String param1, String param2) {
        TimetableFragment fragment = new TimetableFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public TimetableFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_timetable, container, false);

        mRootLayout = (LinearLayout) view.findViewById(R.id.rootLayout);

        mTxtMsg = view.findViewById(R.id.linearErrormsg);
        // The message area starts visible and is hidden only after a load that returns at least
        // one day.
        mTxtMsg.setVisibility(View.VISIBLE);

        cardViewDayName = view.findViewById(R.id.cardViewDayName);
        mTxtSwitcherCurrentDay = (TextSwitcher) view.findViewById(R.id.txtSwitcherCurrentDay);
        // The factory must be set before any setText, because the TextSwitcher needs it to create
        // its two TextViews.
        initializeTextSwitcher();


        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Set the color scheme of the SwipeRefreshLayout by providing 3 color resource ids
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimaryDark,
                R.color.colorAccent,
                R.color.green_complete);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The adapter starts empty; rows arrive in onPostExecute.
        mTimetableRecyclerAdapter = new TimetableRecyclerAdapter(new ArrayList<Object>(), getActivity());

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.timetableRecyclerList);
        mRecyclerView.setAdapter(mTimetableRecyclerAdapter);
        mRecyclerView.setItemAnimator(new CustomRecyclerAnimation());

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.recycleritemdivider));
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On every scroll-state change, the day card follows the first visible row. For
                // example, a first row moving from 3 to 7 marks scrolling down, and moving from 7
                // to 3 marks scrolling up.
                int topRowVerticalPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                setCurrentDay(topRowVerticalPosition);
                if (topRowVerticalPosition > mLastFirstVisibleItem) {
                    mIsScrollingUp = false;
                } else if (topRowVerticalPosition < mLastFirstVisibleItem) {
                    mIsScrollingUp = true;
                }
                mLastFirstVisibleItem = topRowVerticalPosition;

                // 1 is RecyclerView.SCROLL_STATE_DRAGGING; the FAB hides while the user drags the
                // list and shows again, pointing in the scroll direction, once it is idle (0).
                if (newState == 1) //SCROLL_STATE_DRAGGING
                    mFAB.hide();
                else if (newState == 0) //SCROLL_STATE_IDLE
                    showFab(mIsScrollingUp);
            }
        });


        // mFAB is assigned after the scroll listener is registered, but that listener only runs
        // once the user scrolls, after this method has returned.
        mFAB = (FloatingActionButton) view.findViewById(R.id.fab);
        mFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With rows present, the button jumps to position 0 and resets the day name after
                // an upward scroll, or to the last row otherwise. On an empty list it only hides
                // itself.
                int size = mTimetableRecyclerAdapter.getItemCount();
                if (size > 0) {
                    if (mIsScrollingUp)
                    { mRecyclerView.smoothScrollToPosition(0);setCurrentDay(0); }
                    else
                    { mRecyclerView.smoothScrollToPosition(size - 1); }
                }

                mFAB.hide();

            }
        });

        mFAB.show();

        return view;
    }

    /**
     * Sets the factory for the switcher's views and the grow-in and shrink-out animations that
     * play on each setText.
     */
    public void initializeTextSwitcher() {
        mTxtSwitcherCurrentDay.setFactory(new ViewSwitcher.ViewFactory() {
            public View makeView() {
                TextView myText = new TextView(getActivity());
                myText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                myText.setTextSize(20);
                myText.setTextColor(getActivity().getResources().getColor(R.color.md_deep_orange_400));
                return myText;
            }
        });

        // Declare the in and out animations and initialize them
        Animation in = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_grow_fade_in_from_bottom);
        Animation out = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_shrink_fade_out_from_bottom);

        // set the animation type of textSwitcher
        mTxtSwitcherCurrentDay.setInAnimation(in);
        mTxtSwitcherCurrentDay.setOutAnimation(out);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Reloads only when a user is signed in and their id differs from the stored one. On the
        // first resume user_id is null, so equals returns false and the load runs; returning with
        // the same user keeps the shown data.
        if (myCamuApp.getCurrentUser() != null && !myCamuApp.getCurrentUser().get_id().equals(getUser_id())) {
            setUser_id(myCamuApp.getCurrentUser().get_id());
            makeTimetableRequest();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mFAB != null)
                mFAB.show();
        }else {
            if (mFAB != null)
                mFAB.hide();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        makeTimetableRequest();
    }

    /**
     * Empties the list and turns on the refresh spinner. The layout is measured and setRefreshing
     * is posted so the spinner can appear even when this runs before a layout pass.
     */
    public void forceSwipeRefresh() {
        //this code displays loading progress bar before data load

        mTimetableRecyclerAdapter.clearRecyclerItems();
        mSwipeRefreshLayout.measure(1, 1);

        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                // A fresh pool drops view holders cached from the previous load.
                mRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
                mRecyclerView.invalidate();
            }
        });

    }


    /**
     * Builds the request body by copying only the listed fields of mProgression into a new
     * Progression and marking it fromMobile. Other fields keep their defaults, and Gson's default
     * settings leave null fields out of the JSON. mProgression must not be null.
     */
    public String getTimetableQuery(Progression mProgression) {
        Progression queryOptions = new Progression();

        queryOptions.setAcYr(mProgression.getAcYr());
        queryOptions.setAcyrFrDt(mProgression.getAcyrFrDt());
        queryOptions.setAcyrToDt(mProgression.getAcyrToDt());
        queryOptions.setInId(mProgression.getInId());
        queryOptions.setPrID(mProgression.getPrID());
        queryOptions.setCrID(mProgression.getCrID());
        queryOptions.setDeptID(mProgression.getDeptID());
        queryOptions.setSemID(mProgression.getSemID());
        queryOptions.setSecID(mProgression.getSecID());
        queryOptions.setIsFE(mProgression.getIsFE());
        queryOptions.setStuID(mProgression.getStuID());
        queryOptions.setFromMobile(true);

        Gson gson = new Gson();
        return gson.toJson(queryOptions, Progression.class);
    }

    /**
     * Returns a result code: 100 means parsed data, 0 means a reply without output or data, -1
     * means a non-OK status or a runtime error, -2 means no internet and -3 means an
     * HttpRequestException. onPostExecute counts only values above 1 as success.
     */
    class TimetableGetTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {

            forceSwipeRefresh();
            mTimetableRecyclerAdapter.clearRecyclerItems();
            timetableList.clear();
            // doInBackground works on this value, read on the UI thread before the task starts.
            progression = myCamuApp.getProgessionForCurrentStudent();
            mRecyclerView.setVisibility(View.GONE);
            mRecyclerView.invalidate();
            mRecyclerView.clearDisappearingChildren();
            // A fresh Timetable gives the non-student branch an object to set head and body on,
            // and it replaces data left from the last load.
            mTimetable = new Timetable();

            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {

            int return_flag = -1;

            if (NetworkUtil.isInternetAvailable()) {
                try {

                    String query = getTimetableQuery(progression);
                    // isFE selects the student endpoint, whose reply is parsed as
                    // StudentTimetableWrapper; otherwise the general endpoint's reply holds head
                    // and body under Print.
                    String url = progression.getIsFE() ? constants.getPOST_GET_STUDENT_TIMETABLE_URL() : constants.getPOST_TIMETABLE_GET_URL();
                    HttpRequest request = HttpRequest.post(url)
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .useCaches(false)
                            .send(query);

                    // A non-OK status skips parsing and leaves the code at -1.
                    if (request.ok()) {
                        Gson gson = new GsonBuilder().create();
                        String data = request.body();

                        if (progression.getIsFE()) {
                            StudentTimetableWrapper tm = gson.fromJson(data, StudentTimetableWrapper.class);

                            // Gson returns null for an empty body and leaves absent keys null, so
                            // these checks send missing output or data to code 0.
                            if(tm != null && tm.getOutput() != null && tm.getOutput().getData() != null) {
                                // parse JSOn here
                                mTimetable = extractDataFromStudTT(tm.getOutput().getData());
                                return_flag = 100;
                            } else {
                                return_flag = 0;
                            }

                        } else {
                            TimetableWrapper tm = gson.fromJson(data, TimetableWrapper.class);

                            if(tm != null && tm.getOutput() != null && tm.getOutput().getData() != null) {
                                // parse JSOn here
                                mTimetable.setHead(tm.getOutput().getData().getPrint().getHead());
                                mTimetable.setBody(tm.getOutput().getData().getPrint().getBody());
                                return_flag = 100;
                            } else {
                                return_flag = 0;
                            }
                        }

                    }

                } catch (HttpRequest.HttpRequestException exception) {
                    return_flag = -3;
                    exception.printStackTrace();

                } catch (RuntimeException rt) {
                    rt.printStackTrace();
                }
            }else{
                return_flag = -2;
            }


            return return_flag;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            mSwipeRefreshLayout.setRefreshing(false);
            // Only 100 passes. A successful reply with no days hides the day card and leaves the
            // message area as it was.
            if (integer > 1) {
                if (mTimetable.getHead().size() > 0) {
                    mTxtMsg.setVisibility(View.GONE);
                    cardViewDayName.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mTimetableRecyclerAdapter.clearRecyclerItems();
                    // Rows are cleared again just before adding, so the list shows only this
                    // load's rows.
                    mTimetableRecyclerAdapter.addRecyclerItems(getTimetableList());
                }else{
                    cardViewDayName.setVisibility(View.GONE);
                }
            } else {
                cardViewDayName.setVisibility(View.GONE);
                showError();
            }

            super.onPostExecute(integer);
        }

    }

    /**
     * Each student day becomes one head entry holding its name and day number. All of its slots
     * are copied into TimetableBody objects tagged with that day number, and every day's slots go
     * into a single inner list, so body has one element. For example, Mon(1) with 2 slots and
     * Tue(2) with 3 slots give head [Mon, Tue] and body [[5 rows]]. getTimetableList matches rows
     * to heads by day, so this flat grouping still sorts them correctly.
     */
    public Timetable extractDataFromStudTT(StudentTimetable studentTimetable) {
        Timetable timetable = new Timetable();
        ArrayList<TimetableHead> head = new ArrayList<>();
        for (int i = 0; i < studentTimetable.getBody().size(); i++) {
            TimetableHead h = new TimetableHead();
            h.setName(studentTimetable.getBody().get(i).getWhichDay());
            h.setNum(studentTimetable.getBody().get(i).getDayNo());
            head.add(h);
        }
        timetable.setHead(head);

        ArrayList<ArrayList<TimetableBody>> body = new ArrayList<ArrayList<TimetableBody>>();
        ArrayList<TimetableBody> bodyArray = new ArrayList<>();
        for (int i = 0; i < studentTimetable.getBody().size(); i++) {
            ArrayList<TimetableBody> bodyFinal = new ArrayList<>();
            for (int j = 0; j < studentTimetable.getBody().get(i).getOneDayTT().size(); j++) {
                StudentTimetableOneDayTT oneDayTT = studentTimetable.getBody().get(i).getOneDayTT().get(j);
                TimetableBody b = new TimetableBody();
                b.setFrTime(oneDayTT.getFrTime());
                b.setToTime(oneDayTT.getToTime());
                b.setSubNa(oneDayTT.getSubNa());
                b.setSubCd(oneDayTT.getSubCd());
                b.setPerNm(oneDayTT.getPerNm());
                b.setStaffNm(oneDayTT.getStaffNm());
                b.setLocCd(oneDayTT.getLocCd());
                b.setLocNm(oneDayTT.getLocNm());
                b.setCmTtID(oneDayTT.getCmTtID());
                // The day comes from the parent day, not from the slot, so that getTimetableList
                // can match it against the head's num.
                b.setDay(studentTimetable.getBody().get(i).getDayNo());
                b.setSubID(oneDayTT.getSubID());
                b.setCrID(oneDayTT.getCrID());
                b.setPrID(oneDayTT.getPrID());
                b.setDeptID(oneDayTT.getDeptID());
                b.setInId(oneDayTT.getInId());
                b.setSecID(oneDayTT.getSecID());
                b.setFromMobile(true);
                bodyFinal.add(b);
            }
           bodyArray.addAll(bodyFinal);
        }

        body.add(bodyArray);
        timetable.setHead(head);
        timetable.setBody(body);
        return timetable;
    }

    /**
     * For each head, adds the header row, then every body row, from any inner list, whose day
     * equals the head's num and that passes the field checks, and records the range in dayList.
     * For example, Mon with 2 classes and Tue with 1 give rows [Mon, c1, c2, Tue, c3], Mon as 0..2
     * and Tue as 2..4. The ranges meet at row 2.
     */
    public ArrayList<Object> getTimetableList() {
        ArrayList<Object> timetableList = new ArrayList<>();
        Integer count = 0;
        Integer start = 0;
        dayList = new ArrayList<CurrentDay>();

        for (int i = 0; i < mTimetable.getHead().size(); i++) {

            timetableList.add(mTimetable.getHead().get(i));
            CurrentDay curDay = new CurrentDay();

            curDay.setStart(count);

            for (int j = 0; j < mTimetable.getBody().size(); j++) {

                for (int k = 0; k < mTimetable.getBody().get(j).size(); k++) {

                    if (mTimetable.getBody().get(j).get(k).getDay() == mTimetable.getHead().get(i).getNum()) {
                        
                        // check if the timetable has all the mandatory details of timetable
                        //checking for timetable start time and cmsheduled id
                        if (mTimetable.getBody().get(j).get(k).getFrTime() != null) {
                            // Rows from the general endpoint need only a start time; student rows
                            // also need cmTtID.
                            if (!progression.getIsFE()) {
                                timetableList.add(mTimetable.getBody().get(j).get(k));
                            } else if(mTimetable.getBody().get(j).get(k).getCmTtID() != null) {
                                    timetableList.add(mTimetable.getBody().get(j).get(k));
                            }
                        }
                    }
                }
            }

            // Sets the next day's start to this day's last row index, which is why neighbouring
            // ranges share one position.
            count = timetableList.size() - 1;
            curDay.setEnd(timetableList.size() - 1);
            curDay.setName(mTimetable.getHead().get(i).getName());

            dayList.add(curDay);

        }

        // Shows the first day's name after each load.
        setCurrentDay(0);

        return timetableList;
    }

    /**
     * Checks every day in dayList, with no early exit, and updates the switcher when pos lies in
     * that day's inclusive range and its name differs. At a shared position such as row 2 above,
     * Mon is set first and then Tue, so the later day ends up shown. Positions outside all ranges,
     * such as -1 from findFirstVisibleItemPosition on an empty list, change nothing.
     */
    public void setCurrentDay(int pos) {
        if (dayList != null && dayList.size() > 0) {
            for (CurrentDay day : dayList) {
                if (pos >= day.getStart() && pos <= day.getEnd()) {
                    if (!(currentVisibleDay.equals(day.getName()))) {
                        mTxtSwitcherCurrentDay.setText(day.getName());
                        currentVisibleDay = day.getName();
                    }
                }
            }
        }

    }


    private void showError() {
        // getResources needs the fragment to be attached, and a task can finish after it has been
        // detached.
        if (isAdded()) {
            showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
        }
    }

    /**
     * Helper to display the snackbar message
     */
    private void showSnackBar(String message, String actionMessage) {
        // The action's listener does nothing, so tapping it only dismisses the snackbar, which
        // Snackbar does on any action click.
        Snackbar snackbar = Snackbar
                .make(mRootLayout, message, Snackbar.LENGTH_LONG)
                .setAction(actionMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //Keep it blank.
                    }
                });
        snackbar.show();
    }

    /**
     * Inclusive range of adapter positions covering one day's header and class rows, with the day
     * name the switcher shows for them.
     */
    class CurrentDay {
        private String Name;
        private int start;
        private int end;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }
    }


    /**
     * Shows an up or down arrow to match the last scroll direction, which is the same way the
     * button's click scrolls.
     */
    public void showFab(boolean isUp) {

        if (isUp) {
            mFAB.setImageDrawable(
                    new IconicsDrawable(getActivity(),
                            GoogleMaterial.Icon.gmd_keyboard_arrow_up).colorRes(R.color.colorPrimaryIcon));
        } else {
            mFAB.setImageDrawable(
                    new IconicsDrawable(getActivity(),
                            GoogleMaterial.Icon.gmd_keyboard_arrow_down).colorRes(R.color.colorPrimaryIcon));
        }

        mFAB.show();
    }


    /**
     * Gson targets for the general endpoint's reply, shaped as output.data.Print.head and body.
     * Gson maps JSON keys to field names, so names, including the capitalised Print, must match
     * the keys.
     */
    class TimetableWrapper{
        DataOutput output;

        public DataOutput getOutput() {
            return output;
        }
    }

    class DataOutput{
        PrintWrapper data;

        public PrintWrapper getData() {
            return data;
        }

        public void setData(PrintWrapper data) {
            this.data = data;
        }
    }

    class PrintWrapper{
        TimetablePrint Print;

        public TimetablePrint getPrint() {
            return Print;
        }
    }

    class TimetablePrint{
        private ArrayList<TimetableHead> head;
        private ArrayList<ArrayList<TimetableBody>> body;

        public ArrayList<TimetableHead> getHead() {
            return head;
        }

        public ArrayList<ArrayList<TimetableBody>> getBody() {
            return body;
        }
    }

    /**
     * Gson targets for the student endpoint's reply, shaped as output.data holding a
     * StudentTimetable.
     */
    class StudentTimetableWrapper{
        StudentDataOutput output;

        public StudentDataOutput getOutput() {
            return output;
        }
    }

    class StudentDataOutput{
        StudentTimetable data;

        public StudentTimetable getData() {
            return data;
        }

        public void setData(StudentTimetable data) {
            this.data = data;
        }
    }


    /**
     * Starts a load for the current progression, or shows the error snackbar when there is none.
     * THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of queueing it on the
     * default serial executor, and each call starts a new task.
     */
    public void makeTimetableRequest() {
        progression = myCamuApp.getProgessionForCurrentStudent();
        if (progression != null) {
            TimetableGetTask timetableGetTask = new TimetableGetTask();
            timetableGetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            showError();
        }
    }

}
