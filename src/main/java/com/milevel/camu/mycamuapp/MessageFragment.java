/*
 * Shows a paged, filterable list of the current student's messages in a RecyclerView backed by
 * MessageAdapter. A load can start from onResume, pull-to-refresh, a filter button or a
 * LoadMoreCamuMsgEvent. startMessageASycnc checks the network and session data, then getMessage
 * sends a MessageRequest with skip, limit and a read-status code through Retrofit, and appends the
 * parsed page plus a "LOAD_MORE" marker row to the adapter. The fields isLoadMore, skipCount and
 * currentSelection carry paging and filter state from one call to the next, and errorvalue holds
 * an error until the fragment is visible to show it. A 401 reply keeps the fragment on EventBus so
 * that a SilentLoginSuccessEvent retries the load.
 */
package com.milevel.camu.mycamuapp;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.milevel.camu.mycamuapp.adapters.MessageAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.core.User;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.events.LoadMoreCamuMsgEvent;
import com.milevel.camu.mycamuapp.events.SilentLoginSuccessEvent;
import com.milevel.camu.mycamuapp.models.Menus;
import com.milevel.camu.mycamuapp.models.Message;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiClient;
import com.milevel.camu.mycamuapp.retrofitAPI.ApiService;
import com.milevel.camu.mycamuapp.retrofitAPI.RetrofitHttpConnection;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageFragment extends Fragment {

    private final MyCamuApplication myCamuApplication = MyCamuApplication.getInstance();
    private final Constants constants = new Constants();
    /**
     * Static, so it is shared by every instance. When it is false, the next onResume skips one
     * reload and sets it back to true.
     */
    static boolean canReload = true;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FirebaseAnalytics mFirebaseAnalytics;
    private MessageAdapter messageAdapter;
    private View errorMsg;
    private EditText searchbox;
    private FloatingActionMenu mFloatingActionMenu;
    private FloatingActionButton mFabFilterAllMessage;
    private FloatingActionButton mFabFilterReadMessage;
    private FloatingActionButton mFabFilterUnReadMessage;
    private RecyclerView recyclerView;
    private RelativeLayout mRootLayout;
    /**
     * Holds the page being built for the current request. Each load replaces it with a new list,
     * fills it from the response, and hands it to the adapter with the marker row appended.
     */
    private List<Message> allMessage = new ArrayList<>();
    /**
     * True only from a LoadMoreCamuMsgEvent until that request ends. It decides whether a load
     * keeps the existing rows and offset, or clears the adapter and starts again at skip 0.
     */
    private boolean isLoadMore = false;
    /**
     * Offset sent as skip. Each load-more adds limitCount, giving 0, 20, 40, and any load that is
     * not a load-more resets it to 0.
     */
    private int skipCount = 0;
    /**
     * Deferred error code: 0 means none, 1 means a generic error and 2 means no messages. It is
     * set when a problem arises while the fragment may not be visible, shown later by
     * setUserVisibleHint, and then reset to 0.
     */
    private int errorvalue = 0;
    /**
     * Set true in setUserVisibleHint. While it is true, errors are shown at once through showError
     * instead of waiting in errorvalue.
     */
    boolean isFragmentVisible = false;
    private int limitCount = 20;
    /**
     * ALL, READ and UNREAD index both msgFilterTypes and the cases in clearFilterSelection, so the
     * three must stay in step.
     */
    private final int ALL = 0;
    private final int READ = 1;
    private final int UNREAD = 2;
    private int currentSelection = ALL;

    /**
     * Maps the selected filter to the readSts value sent to the server. ALL maps to null, so that
     * request carries no read-status code. The double-brace form builds an anonymous HashMap
     * subclass that holds a reference to this fragment.
     */
    private final Map<Integer, String> msgFilterTypes = new HashMap<Integer, String>() {{
        put(ALL, null);
        put(READ, "R");
        put(UNREAD, "UR");
    }};


    public MessageFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored, and the arguments Bundle is left empty.
     */
    public static MessageFragment newInstance(String param1, String param2) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Despite its name, this puts a check icon on the button for currentSelection and clears the
     * icons on the other two. It must run after currentSelection changes so that the icons match
     * the filter sent in the next request.
     */
    private void clearFilterSelection() {
        Drawable dmDoneIcon = new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_done)
                .colorRes(R.color.colorPrimaryIcon);
        switch (currentSelection) {
            case ALL:
                mFabFilterAllMessage.setImageDrawable(dmDoneIcon);
                mFabFilterReadMessage.setImageDrawable(null);
                mFabFilterUnReadMessage.setImageDrawable(null);
                break;
            case READ:
                mFabFilterAllMessage.setImageDrawable(null);
                mFabFilterReadMessage.setImageDrawable(dmDoneIcon);
                mFabFilterUnReadMessage.setImageDrawable(null);
                break;
            case UNREAD:
                mFabFilterAllMessage.setImageDrawable(null);
                mFabFilterReadMessage.setImageDrawable(null);
                mFabFilterUnReadMessage.setImageDrawable(dmDoneIcon);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        // initViews must run before setupMsgAdapter and setupSearchFilter, because both use the
        // views it looks up. Registering here lets the fragment receive LoadMoreCamuMsgEvent.
        initViews(view);
        EventBus.getDefault().register(this);
        setupMsgAdapter();
        setupSearchFilter();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView. After this, load-more and login events no
        // longer reach this fragment.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Sets up a vertical list with a custom divider drawable. The adapter starts empty, and
     * getMessage fills it through addMessage.
     */
    private void setupMsgAdapter() {
// Fixed size
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration updateDateUI = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        updateDateUI.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.recycleritemdivider));
        recyclerView.addItemDecoration(updateDateUI);
        // Linear Layout Manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        messageAdapter = new MessageAdapter(new ArrayList<Message>(), getActivity());
        recyclerView.setAdapter(messageAdapter);

    }

    private void setupSearchFilter() {
        searchbox.setTextColor(getResources().getColor(R.color.primary_text));
        // Each text change runs the adapter's filter over the rows already loaded. Typing never
        // sends a server request.
        searchbox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                messageAdapter.getFilter().filter(cs);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

    }


    /**
     * Callers (startMessageASycnc and the login event handler) have already checked that the
     * progression and user exist, so prog1 and usr are dereferenced without null checks. The
     * request runs asynchronously, and its callback decides what the list and error view show.
     */
    private void getMessage() {
        forceSwipeRefresh();
        // A fresh load resets the offset and empties the adapter. A load-more keeps the existing
        // rows so that the new page is appended below them.
        if (!isLoadMore) {
            skipCount = 0;
            // clear only on intial load
            messageAdapter.clearMessage();
        }

        allMessage = new ArrayList<Message>();
        ApiService apiService =
                ApiClient.getClient().create(ApiService.class);

        Progression prog1 = myCamuApplication.getProgessionForCurrentStudent();
        User usr = myCamuApplication.getCurrentUser();
        MessageRequest request = new MessageRequest();
        request.setStuID(prog1.getStuID());
        request.setType(usr.getType());
        request.setLginId(myCamuApplication.getCurrentUser().get_id());
        request.setSkip(skipCount);
        request.setLimit(limitCount);
        // For example, UNREAD looks up "UR" here, while ALL gives null.
        request.setReadSts(msgFilterTypes.get(currentSelection));
        Call<JsonObject> serviceCall = apiService.getMessageAPI(request);
        serviceCall.enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    // The spinner started by forceSwipeRefresh is stopped first,
                                    // whichever branch follows.
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    if (RetrofitHttpConnection.ok(response.code())) {
                                        JsonObject notifyObject = response.body();
                                        notifyObject.toString();
                                        try {

                                            String jsonString = response.body().toString();
                                            MessageWrapper msgWrap = new Gson().fromJson(jsonString, MessageWrapper.class);
                                            // If any level of output.data is missing, allMessage
                                            // stays the empty list created above, and the
                                            // empty-page branches below handle it.
                                            if (msgWrap != null && msgWrap.getOutput() != null && msgWrap.getOutput().getData() != null) {
                                                allMessage = msgWrap.getOutput().getData();
                                            }
                                            // A non-empty page shows the list and search box,
                                            // hides the error view, re-enables load more, and
                                            // appends the page followed by a fresh "LOAD_MORE"
                                            // marker row. On a load-more, clearItemAtPos runs
                                            // before the append.
                                            if (allMessage.size() > 0) {
                                                if (isLoadMore) {
                                                    messageAdapter.clearItemAtPos();
                                                }
                                                errorMsg.setVisibility(View.GONE);
                                                searchbox.setVisibility(View.VISIBLE);
                                                recyclerView.setVisibility(View.VISIBLE);
                                                messageAdapter.setIsDisableLoadMore(false);
                                                Message msg = new Message();
                                                msg.setActionButton("LOAD_MORE");
                                                allMessage.add(msg);
                                                messageAdapter.addMessage(allMessage);
                                            } else if (messageAdapter.getItemCount() > 0) {
                                                messageAdapter.clearItemAtPos();
                                                messageAdapter.setIsDisableLoadMore(true);
                                                Message msg = new Message();
                                                msg.setActionButton("LOAD_MORE");
                                                allMessage.add(msg);
                                                messageAdapter.addMessage(allMessage);
                                            } else {
                                                errorvalue = 2;
                                                errorMsg.setVisibility(View.VISIBLE);
                                                if (isFragmentVisible) {
                                                    showError(R.string.no_msg_found);
                                                    errorvalue = 0;
                                                }
                                            }
                                            // Cleared here so that the next load is a fresh one
                                            // unless another LoadMoreCamuMsgEvent sets it again.
                                            isLoadMore = false;
                                            // The unread count for the message menu is refreshed
                                            // only after the body parsed without an exception.
                                            myCamuApplication.getUnReadCount(Menus.getMessageCode());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            isLoadMore = false;
                                            errorvalue = 1;
                                            if (isFragmentVisible) {
                                                showError(R.string.err_oops_something_went_wrong);
                                                errorvalue = 0;
                                            }
                                        }
                                    } else if (response.code() == 401) {
                                        loginRegister();
                                    } else {
                                        isLoadMore = false;
                                        errorvalue = 2;
                                        errorMsg.setVisibility(View.VISIBLE);
                                        if (isFragmentVisible) {
                                            showError(R.string.no_msg_found);
                                            errorvalue = 0;
                                        }

                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    Objects.toString(call);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    isLoadMore = false;
                                    errorvalue = 1;
                                    if (isFragmentVisible) {
                                        showError(R.string.err_oops_something_went_wrong);
                                        errorvalue = 0;
                                    }

                                }
                            }
        );


    }

    /**
     * Makes the refresh spinner appear for loads not started by a pull gesture. setRefreshing is
     * posted to the layout's message queue rather than called directly.
     */
    public void forceSwipeRefresh() {
        mSwipeRefreshLayout.measure(1, 1);
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);

            }
        });

    }


    /**
     * The isRegistered check is needed because the fragment is normally already registered from
     * onCreateView, and EventBus throws when the same subscriber is registered twice.
     */
    private void loginRegister() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SilentLoginSuccessEvent event) {
        // Unregistering removes every subscription of this fragment, including the
        // LoadMoreCamuMsgEvent handler.
        EventBus.getDefault().unregister(this);
        final Progression prog1 = myCamuApplication.getProgessionForCurrentStudent();
        User usr = myCamuApplication.getCurrentUser();
        if (prog1 != null && prog1.getStuID() != null &&
                usr != null && usr.getType() != null) {

            // The retry reuses the isLoadMore and skipCount values left by the request that got
            // the 401.
            getMessage();
        } else {
            // Session data is still missing after login, so a generic error is deferred and
            // nothing is loaded.
            errorvalue = 1;
        }

    }


    private void initViews(View view) {

        mRootLayout = (RelativeLayout) view.findViewById(R.id.rootLayout);
        errorMsg = view.findViewById(R.id.linearErrormsg);
        mFloatingActionMenu = (FloatingActionMenu) view.findViewById(R.id.fab_msgStatus_menu);
        mFloatingActionMenu.setClosedOnTouchOutside(true);
        mFabFilterAllMessage = (FloatingActionButton) view.findViewById(R.id.fabAction_allMessage);
        mFabFilterReadMessage = (FloatingActionButton) view.findViewById(R.id.fabAction_readMessage);
        mFabFilterUnReadMessage = (FloatingActionButton) view.findViewById(R.id.fabAction_unReadMessage);
        // All three filter buttons share one listener, which dispatches on the view id in
        // filterMessage.
        mFabFilterAllMessage.setOnClickListener(fabActionClickListener);
        mFabFilterReadMessage.setOnClickListener(fabActionClickListener);
        mFabFilterUnReadMessage.setOnClickListener(fabActionClickListener);
        searchbox = (EditText) view.findViewById(R.id.search_txt);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclemsglist);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimaryDark,
                R.color.colorAccent,
                R.color.green_complete);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads with the current filter, then refreshes the check
                // icons.
                startMessageASycnc();
                clearFilterSelection();
            }
        });
        //initially
        errorMsg.setVisibility(View.VISIBLE);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume unless canReload was set false, which skips exactly one reload.
        if (canReload) {
            clearFilterSelection();
            startMessageASycnc();
        } else {
            canReload = true;
        }
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent("MESSAGES_LIST", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoadMoreCamuMsgEvent event) {
        // Advances the offset by one page before loading; for example, 20 becomes 40. Setting
        // isLoadMore keeps the rows already shown.
        skipCount += limitCount;
        isLoadMore = true;
        startMessageASycnc();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, any error deferred while the fragment was hidden is shown once and
        // then cleared.
        if (isVisibleToUser) {
            isFragmentVisible = true;
            if (errorvalue == 1) {
                showError(R.string.err_oops_something_went_wrong);
                errorvalue = 0;
            } else if (errorvalue == 2) {
                showError(R.string.no_msg_found);
                errorvalue = 0;
            }
        }

    }

    private void showError(int errorMsg) {
        // getResources throws IllegalStateException when the fragment is not attached, so a
        // callback that arrives after detaching shows nothing.
        if (this.isAdded()) {
            String msg = getResources().getString(errorMsg);
            String actionMsg = getResources().getString(R.string.reg_ok);
            showSnackBar(msg, actionMsg);
        }
    }


    private void showSnackBar(String msg, String actionName) {
        // The action listener is empty. Tapping the action only dismisses the Snackbar, which
        // Snackbar does by default.
        Snackbar.make(mRootLayout, msg, Snackbar.LENGTH_LONG)
                .setAction(actionName, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    /**
     * Despite its name, this runs synchronously: it only checks the preconditions and calls
     * getMessage, which enqueues the network call.
     */
    public void startMessageASycnc() {
        if (NetworkUtil.isInternetAvailable()) {
            final Progression prog = myCamuApplication.getProgessionForCurrentStudent();
            User usr = myCamuApplication.getCurrentUser();
            if (prog != null && prog.getStuID() != null &&
                    usr != null && usr.getType() != null) {
                getMessage();
            } else {
                isLoadMore = false;
                errorvalue = 1;
            }
        } else {
            // No network: same handling as missing session data, with no request and a deferred
            // generic error.
            isLoadMore = false;
            errorvalue = 1;
        }
    }


    private View.OnClickListener fabActionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            filterMessage(v.getId());
            mFloatingActionMenu.close(true);
        }
    };

    /**
     * An id that matches no case leaves currentSelection unchanged but still redraws the icons and
     * reloads. Because isLoadMore is normally false here, the reload starts again at offset 0.
     */
    private void filterMessage(int filterOn) {
        switch (filterOn) {
            case R.id.fabAction_allMessage:
                currentSelection = ALL;
                break;
            case R.id.fabAction_readMessage:
                currentSelection = READ;
                break;
            case R.id.fabAction_unReadMessage:
                currentSelection = UNREAD;
                break;
        }
        clearFilterSelection();
        startMessageASycnc();
    }


    /**
     * Request body. Gson serializes the fields under their exact names, such as StuID and LginId.
     * isgroup_by_date has no setter and is always sent as 1, and the default limit of 20 is
     * overwritten from limitCount.
     */
    public class MessageRequest {
        private String StuID;
        private String type;
        private String LginId;
        private int skip = 0;
        private int limit = 20;
        private int isgroup_by_date = 1;
        private String readSts;


        public int getLimit() {
            return limit;
        }

        public String getReadSts() {
            return readSts;
        }

        public void setLginId(String loginId) {
            this.LginId = loginId;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void setReadSts(String readSts) {
            this.readSts = readSts;
        }

        public void setSkip(int skip) {
            this.skip = skip;
        }

        public void setStuID(String StuID) {
            this.StuID = StuID;
        }

        public void setType(String type) {
            this.type = type;
        }
    }


    /**
     * Parse target for the response. Gson fills output from the "output" key by reflection; the
     * private constructor is never called from code.
     */
    public class MessageWrapper {
        MessageData output;

        private MessageWrapper() {
        }

        public MessageData getOutput() {
            return output;
        }
    }

    /**
     * Holds the "data" array from the response. A missing key leaves data null, which getMessage
     * checks for.
     */
    public class MessageData {
        List<Message> data;

        private MessageData() {
        }

        public List<Message> getData() {
            return data;
        }

        public void setData(List<Message> data) {
            this.data = data;
        }

    }


    /**
     * AsyncTask version of getMessage, using HttpRequest in place of Retrofit. It shares the
     * fragment's paging, filter and error fields. In the code here it is created only by its own
     * login-event handler.
     */
    public class GetMessage extends AsyncTask<Object, Object, Integer> {

        private GetMessage() {
        }

        @Override
        public void finalize() throws Throwable {
            // Removes any registration made in doInBackground when the task object is collected.
            super.finalize();
            EventBus.getDefault().unregister(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(SilentLoginSuccessEvent event) {

            // After a silent login, a new task is started, because an AsyncTask instance can be
            // executed only once.
            EventBus.getDefault().unregister(this);
            new GetMessage().execute();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            forceSwipeRefresh();
            if (!isLoadMore) {
                skipCount = 0;
                // clear only on intial load
                messageAdapter.clearMessage();
            }
            allMessage = new ArrayList<Message>();
        }

        @Override
        public Integer doInBackground(Object... params) {
            if (NetworkUtil.isInternetAvailable()) {
                try {
                    Progression prog1 = myCamuApplication.getProgessionForCurrentStudent();
                    User usr = myCamuApplication.getCurrentUser();
                    MessageRequest request = new MessageRequest();
                    request.setStuID(prog1.getStuID());
                    request.setType(usr.getType());
                    request.setLginId(myCamuApplication.getCurrentUser().get_id());
                    request.setSkip(skipCount);
                    request.setLimit(limitCount);
                    request.setReadSts(msgFilterTypes.get(currentSelection));
                    Gson gson = new Gson();
                    // The request is serialized explicitly here, because HttpRequest sends a raw
                    // JSON string.
                    String js = gson.toJson(request, MessageRequest.class);
                    HttpRequest httpRequest =
                            HttpRequest.post(constants.getPOST_GET_MESSAGE_URL()).header("token", "YOUR_API_TOKEN").contentType("application/json").send(js);
                    if (httpRequest.ok()) {
                        String response = httpRequest.body();
                        MessageWrapper msgWrap = new Gson().fromJson(response, MessageWrapper.class);
                        if (msgWrap != null && msgWrap.getOutput() != null && msgWrap.getOutput().getData() != null) {
                            allMessage = msgWrap.getOutput().getData();
                        }
                    } else if (RetrofitHttpConnection.validate_user_session_and_return_code(httpRequest.code()) == 401) {
                        EventBus.getDefault().register(this);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
                }
                return 1;
            }
            return 0;
        }


        @Override
        public void onPostExecute(Integer errCode) {
            super.onPostExecute(errCode);
            mSwipeRefreshLayout.setRefreshing(false);
            if (errCode == 0) {
                errorvalue = 1;
            }
            if (allMessage.size() > 0) {
                if (isLoadMore) {
                    messageAdapter.clearItemAtPos();
                }
                errorMsg.setVisibility(View.GONE);
                searchbox.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                messageAdapter.setIsDisableLoadMore(false);
                Message msg = new Message();
                msg.setActionButton("LOAD_MORE");
                allMessage.add(msg);
                messageAdapter.addMessage(allMessage);
            } else if (messageAdapter.getItemCount() > 0) {
                messageAdapter.clearItemAtPos();
                messageAdapter.setIsDisableLoadMore(true);
                Message msg = new Message();
                msg.setActionButton("LOAD_MORE");
                allMessage.add(msg);
                messageAdapter.addMessage(allMessage);
            } else {
                errorvalue = 2;
            }
            isLoadMore = false;
            if (errCode != -1) {
                myCamuApplication.getUnReadCount(Menus.getMessageCode());
            }
        }
    }


}
