/*
 * Shows one book's details in a side panel and lets the user read it online, download it to the
 * shelf, open a document transfer, share it, or read and post comments. Data starts as the
 * SearchResultInfo passed in the arguments. A detail page parsed on a background thread then fills
 * any empty fields, and MessageHandler brings the results back to the UI thread. Read and download
 * clicks pass a protocol string to PathRequestActivity through openBook; its result returns in
 * onActivityResult, where a download adds a BookDownloadManager task. That task's DownloadListener
 * updates the button and sends BOOK_DOWNLOADED_ACTION, which the registered receiver also handles.
 * Setup runs in the order onCreateView, initView, initData, loadRelativeUrl.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.elnoren.core.ResourceUtil;
import com.elnoren.download.book.BookDownloadManager;
import com.elnoren.other.dao.ShelfDao;
import com.elnoren.other.dao.SqliteShelfDao;
import com.elnoren.other.util.ConstantModule;
import com.elnoren.pathserver.PathCallback;
import com.elnoren.pathserver.PathRequestActivity;
import com.elnoren.pathserver.PathResponse;
import com.elnoren.util.CoverPaths;
import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.ScholarshipConstants;
import com.gartetor.scholarship.ScholarshipManager;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import roboguice.fragment.RoboFragment;

import unnamed.AbstractDownloadListener;
import unnamed.Book;
import unnamed.CertificateManager;
import unnamed.CoverDownloader;
import unnamed.DialogUtil;
import unnamed.DisplayOptions;
import unnamed.FadeInDisplayer;
import unnamed.FileException;
import unnamed.ImageLoader;
import unnamed.ScholarshipParser;
import unnamed.StatEvents;
import unnamed.StringUtils3;

/**
 * Built through newInstance with a Bundle that may hold "resultInfo", "dxId", "d" and "language";
 * RoboGuice fills the injected fields before the views are created.
 */
public class BookDetailsFragment extends RoboFragment {

	public static final int FROM_SEARCH_RESULTS = 0;

    /**
     * Request code for PathRequestActivity; its result is handled in the PATH_REQUEST branch of
     * onActivityResult.
     */
    protected static final int PATH_REQUEST = 1;
    /**
     * Request code for DocumentTransferActivity; on return the firsturl of mBookDetailUrlInfo is
     * refreshed.
     */
    private static final int TRANSFER_REQUEST = 2;

	
	/**
	 * Set in onAttach and used for every ResourceUtil lookup, so the fragment must be attached
	 * before onCreateView runs.
	 */
	private FragmentActivity mActivity;
	
	/**
	 * Set once by onFinish so the exit animation and finish() run only on the first call.
	 */
	private boolean mFinished;
	
	private InputMethodManager mImm;
	private Handler mHandler;
	private RelativeLayout mRlParent;
	private RelativeLayout mRlContent;
	private ImageView mIvCover;
	private TextView mTvTitle;
	private TextView mTvAuthor;
	private TextView mTvDate;
	private TextView mTvISBN;
	private TextView mTvPageCount;
	private RelativeLayout mRlReadOnline;
	private RelativeLayout mRlDownloadBook;
	private RelativeLayout mRlDocumentTransfer;
	private TextView mTvSummary;
	private View mViewLoading;
	private TextView mTvLabSummary;
	private TextView mTvLabComment;
	private RelativeLayout mRlEditComment;
	private ViewFlipper mVfBottom;
	private BookCommentFragment mBookCommentFragment;
	private EditText mEtComment;
	private Button mBtnComment;
	private Button mBtnShare;
	private Button mBtnDownloadBook;
	
	/**
	 * Holds the URL entries from the last parse that returned any; its first entry becomes
	 * mBookDetailUrlInfo.
	 */
	private List<BookDetailUrlInfo> mUrlList;
	/**
	 * Page count handed to the transfer screen: first taken from the "pages" parameter of
	 * firsturl, then from the result info, then from the parsed detail info.
	 */
	private String mPageNum;
	/**
	 * Either the detail URL from the search result or one built from mDxId and mD; it is also
	 * passed to the transfer screen and reused to fetch the first URL again.
	 */
	private String mDetailUrl;
	private String mCommentUrl;
	
	private ImageLoader mImageLoader;
	private DisplayOptions mFadeInOptions;
	
	/**
	 * mResultInfo is the record shown on screen and is filled in place by resetDetailInfo;
	 * mDetailInfo is written by the parser thread.
	 */
	private SearchResultInfo mResultInfo;
	private SearchResultInfo mDetailInfo;
	private BookDetailUrlInfo mBookDetailUrlInfo;
	/**
	 * The read, download and transfer rows ignore clicks until this is true; it is set on parse
	 * success, on failure, or when no detail URL can be built.
	 */
	private boolean mBookDetailUrlLoadCompleted;
	
	private String mDxId;
	private String mD;
	private String mBookName;
	/**
	 * Book id used to match download broadcasts, look up the shelf and name the cover file; it may
	 * be filled later from the parsed detail page.
	 */
	private String SSID;

	/**
	 * Its onPathResponse is empty; onActivityResult sends it only the non-OK result codes from
	 * PathRequestActivity.
	 */
	private PathCallback pathCallback;
    private BookDownloadManager bookDownloadManager;
    /**
     * Listener of the most recent download task, kept so onDestroy can detach it from the manager.
     */
    private DownloadListener bookDownloadListener;

    private ScholarshipManager scholarshipManager;
    
    @Inject
    public ShelfDao shelfDao;

    @Inject
    @Named("uniqueId")
    public String uniqueId;

    @Inject
    public SharedPreferences preferences;
	
	/**
	 * Arguments are read without a null check in onCreateView, so callers should always pass a
	 * Bundle here.
	 */
	public static BookDetailsFragment newInstance(Bundle args) {
		BookDetailsFragment fragment = new BookDetailsFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a FragmentActivity; the support fragment manager is
        // later used to host the comment fragment.
        mActivity = (FragmentActivity)activity;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceUtil.getLayoutId(mActivity, "fragment_book_details"), container, false);
		// When the certificate check fails, the activity finishes and the inflated view is
		// returned without initView, so the view fields, the receiver and the download manager all
		// stay unset.
		if (!CertificateManager.ssCertified(getActivity(), 1)) {
			Toast.makeText(mActivity, getString(ResourceUtil.getStringId(mActivity, "lib_core_certificate_unsanctioned")), Toast.LENGTH_SHORT).show();
			mActivity.finish();
		} else {
			Bundle args = getArguments();
			mResultInfo = args.getParcelable("resultInfo");
			if (mResultInfo == null) {
				// A missing parcelable becomes an empty record so later getters have an object to
				// call; its fields can then be filled from the detail page.
				mResultInfo = new SearchResultInfo();
			}
			mDxId = args.getString("dxId");
			mD = args.getString("d");
			
			SSID = mResultInfo.getSsnum();
			mBookName = mResultInfo.getTitle();
			
			mImageLoader = ImageLoader.getInstance();
			// The fade-in takes the system long animation time and is used only when the detail
			// page supplies a cover that the search result lacked.
			mFadeInOptions = new DisplayOptions.Builder()
			.displayer(new FadeInDisplayer(mActivity.getResources().getInteger(android.R.integer.config_longAnimTime)))
			.build();
			
			initView(view);
		}
		return view;
	}

	/**
	 * mHandler is created here, on the thread that runs onCreateView, which is the main thread, so
	 * MessageHandler callbacks may touch views.
	 */
	private void initView(View view) {
		mImm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		mHandler = new MessageHandler(this);
		scholarshipManager = ScholarshipManager.getInstance();
		
		mRlContent = (RelativeLayout) view.findViewById(ResourceUtil.getId(mActivity, "rlContent"));
		Animation slideInAnim = AnimationUtils.loadAnimation(mActivity, ResourceUtil.getAnimId(mActivity, "slide_in_right"));
		mRlContent.startAnimation(slideInAnim);
		WindowManager manager = mActivity.getWindowManager();
		int screenWidth = manager.getDefaultDisplay().getWidth();
		// The panel takes three quarters of the screen width; multiplying first keeps more
		// precision, e.g. width 1082 gives 3*1082/4 = 811, whereas 1082/4*3 would give 810.
		int w = 3*screenWidth/4;
		ViewGroup.LayoutParams lp = mRlContent.getLayoutParams();
		lp.width = w;
		mRlContent.setLayoutParams(lp);
		// rlContent gets its own listener, which does nothing, so taps on the panel are consumed
		// there and only taps outside it reach rlParent and close the screen.
		mRlContent.setOnClickListener(new ViewClickListener());
		mRlParent = (RelativeLayout) view.findViewById(ResourceUtil.getId(mActivity, "rlParent"));
		mRlParent.setOnClickListener(new ViewClickListener());
		mIvCover = (ImageView) view.findViewById(ResourceUtil.getId(mActivity, "ivCover"));
		mTvTitle = (TextView) view.findViewById(ResourceUtil.getId(mActivity, "tvTitle"));
		mTvAuthor = (TextView) view.findViewById(ResourceUtil.getId(mActivity, "tvAuthor"));
		mTvDate = (TextView) view.findViewById(ResourceUtil.getId(mActivity, "tvDate"));
		mTvISBN = (TextView) view.findViewById(ResourceUtil.getId(mActivity, "tvISBN"));
		mTvPageCount = (TextView) view.findViewById(ResourceUtil.getId(mActivity, "tvPageCount"));
		mRlReadOnline = (RelativeLayout) view.findViewById(ResourceUtil.getId(mActivity, "rlReadOnline"));
		mRlReadOnline.setOnClickListener(new ViewClickListener());
		mRlDownloadBook = (RelativeLayout) view.findViewById(ResourceUtil.getId(mActivity, "rlDownloadBook"));
		mRlDownloadBook.setOnClickListener(new ViewClickListener());
		mBtnDownloadBook = (Button) view.findViewById(ResourceUtil.getId(mActivity, "btnDownloadBook"));
		mRlDocumentTransfer = (RelativeLayout) view.findViewById(ResourceUtil.getId(mActivity, "rlDocumentTransfer"));
		mRlDocumentTransfer.setOnClickListener(new ViewClickListener());
		mTvSummary = (TextView) view.findViewById(ResourceUtil.getId(mActivity, "tvSummary"));
		mViewLoading = view.findViewById(ResourceUtil.getId(mActivity, "viewLoading"));
		mTvLabSummary = (TextView) view.findViewById(ResourceUtil.getId(mActivity, "tvLabSummary"));
		mTvLabSummary.setOnClickListener(new ViewClickListener());
		mTvLabComment = (TextView) view.findViewById(ResourceUtil.getId(mActivity, "tvLabComment"));
		mTvLabComment.setOnClickListener(new ViewClickListener());
		mVfBottom = (ViewFlipper) view.findViewById(ResourceUtil.getId(mActivity, "vfBottom"));
		mBtnShare = (Button) view.findViewById(ResourceUtil.getId(mActivity, "btnShare"));
		// Share starts hidden; resetDetailInfo shows it only once enough book data is known.
		mBtnShare.setVisibility(View.GONE);
		mRlEditComment = (RelativeLayout) view.findViewById(ResourceUtil.getId(mActivity, "rlEditCommentPanel"));
		mRlEditComment.setVisibility(View.GONE);
		mEtComment = (EditText) view.findViewById(ResourceUtil.getId(mActivity, "etComment"));
		mBtnComment = (Button) view.findViewById(ResourceUtil.getId(mActivity, "btnComment"));
		mBtnComment.setOnClickListener(new ViewClickListener());
		// Must come last because initData writes into the views looked up above.
		initData();
	}
	
	/**
	 * The comment tab opens only when StringUtils3.isEmpty reports false for the dxId, book name
	 * and comment URL taken together.
	 */
	private boolean labCommentClickable() {
		return !StringUtils3.isEmpty(mDxId, mBookName, mCommentUrl);
	}
	
	private void initData() {
		// The cover from the search result is loaded first; a cover found only on the detail page
		// is shown later by resetDetailInfo.
		mImageLoader.loadImage(mResultInfo.getCoverUrl(), new CoverLoadingListener() {
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
				if (bitmap != null && mIvCover != null) {
					mIvCover.setImageBitmap(bitmap);
					mIvCover.startAnimation(AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_in));
				}
			}
		});

        // Only the context is configured; successful path results are handled directly in
        // onActivityResult instead of through this callback.
        pathCallback = new PathCallback() {
            @Override
            protected void onPathResponse(String bookProtocol,PathResponse response) {
            }
        }.setContext(mActivity);
		
		mTvTitle.setText(mResultInfo.getTitle());
		mTvAuthor.setText(mResultInfo.getAuthor());
		mTvDate.setText(mResultInfo.getYear());
		mTvISBN.setText(mResultInfo.getIsbn());
		mTvPageCount.setText(mResultInfo.getPages());
		mTvSummary.setText(mResultInfo.getIntroduce());
		// mDetailInfo must exist before loadRelativeUrl, since the parser thread writes into it.
		mUrlList = new ArrayList<BookDetailUrlInfo>();
		mDetailInfo = new SearchResultInfo();
		
		// Registered once per view creation; onDestroy unregisters it only when
		// bookDownloadManager is set, which happens right after this.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConstantModule.BOOK_DOWNLOADED_ACTION);
		mActivity.registerReceiver(downloadedReceiver, filter);

        bookDownloadManager = new BookDownloadManager();
        bookDownloadManager.bridge(mActivity);
		
		// Runs after mDetailInfo and mUrlList exist, since the parser thread and the success
		// handler use both.
		loadRelativeUrl();
	}
	
	/**
	 * Matches the broadcast's ssid against SSID, so a download finished by this fragment or by
	 * another screen both mark this book as downloaded.
	 */
	private BroadcastReceiver downloadedReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context mContext, Intent intent) {
			String ssid = intent.getStringExtra("ssid");
			if (ssid != null && SSID != null && SSID.equals(ssid)) {
				mBtnDownloadBook.setText(ResourceUtil.getStringId(mActivity, "lib_resource_downloaded"));
				mRlDownloadBook.setClickable(false);
			}
		}
	};
	
	/**
	 * Picks the detail URL in this order: the one in the search result, then one built from dxId
	 * and d, otherwise none. With dxId "123", d "x" and language true, the URL is
	 * DETAIL_URL_PREFIX + "dxNumber=123&d=x".
	 */
	private void loadRelativeUrl() {
		mDetailUrl = mResultInfo.getDetailUrl();
		if (!StringUtils3.isEmpty(mDetailUrl)) {
			getDetailUrl(mDetailUrl);
		} else {
			if (mDxId != null && !mDxId.equals("")) {
				String dxNumberUrl = "dxNumber="+mDxId;
				String dUrl = "&d="+mD;
				// A missing "language" argument counts as true and selects the prefix form.
				boolean language = getArguments().getBoolean("language", true);
				if (language){
					mDetailUrl = ScholarshipConstants.DETAIL_URL_PREFIX+dxNumberUrl+dUrl;
				} else {
					mDetailUrl = String.format(ScholarshipConstants.DETAIL_URL_FORMAT, mDxId, mD);
				}
				getDetailUrl(mDetailUrl);
			} else {
				// Without any URL, loading is marked complete at once so the action rows respond;
				// with no mBookDetailUrlInfo they show the "unusable" toast.
				mBookDetailUrlLoadCompleted = true;
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Every code but RESULT_OK is passed on to pathCallback as a message.
        if (requestCode == PATH_REQUEST) {
            //获取通信结果失败
            if (resultCode != Activity.RESULT_OK) {
                pathCallback
                        .sendEmptyMessage(resultCode);
            }
            //进入看图模式后的返回值
            else if (resultCode == Activity.RESULT_OK) {
                // A missing usestyle gives -1, which matches neither branch, so only the book
                // object is built.
                int usestyle = data.getIntExtra("usestyle",-1);
                PathResponse response = (PathResponse)data.getSerializableExtra("response");
                String bookUrl = data.getStringExtra("bookProtocal");
                // The book here feeds only the statistics events; processPathResponse builds its
                // own copy for the download.
                Book book = getBookFromPathResponse(response);
                if (usestyle == 1) {//在线阅览
                	StatEvents.onReadBookOnLine(mActivity, CoverDownloader.encodeParams(book.toNameValuePairs()));
                } else if (usestyle == 2) {//下载到书架
                	// The toast and the download statistic happen only when a download task was
                	// actually queued.
                	if (processPathResponse(response, bookUrl)) {
                		showBookShelfDialog(ResourceUtil.getStringId(mActivity, "already_add_to_bookshelf"));
                		StatEvents.onDownloadBook(mActivity, CoverDownloader.encodeParams(book.toNameValuePairs()));
                    }
                }
            }
        } else if (requestCode == TRANSFER_REQUEST) {
        	// A transfer URL returned by the transfer screen replaces firsturl; with no URL,
        	// firsturl is fetched again from mDetailUrl on a new thread because the parser may use
        	// the network.
        	if (data != null && !StringUtils3.isEmpty(data.getStringExtra("transferUrl"))) {
				if (mBookDetailUrlInfo != null) {
					mBookDetailUrlInfo.setFirsturl(data.getStringExtra("transferUrl"));
				}
			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						String firstUrl = ScholarshipParser.getFirstUrl(mDetailUrl);
						// An empty fetch result leaves the existing firsturl unchanged.
						if (StringUtils3.isEmpty(firstUrl)) {
							return;
						}
						if (mBookDetailUrlInfo != null) {
							mBookDetailUrlInfo.setFirsturl(firstUrl);
						}
					}
				}).start();
			}
        }
    }
	
    /**
     * Copies the bibliographic fields from the path response; cover and subject come from
     * mResultInfo because the response is not read for them.
     */
    private Book getBookFromPathResponse(PathResponse resData){
        Book book = new Book();
        book.title = resData.getBookName();
        book.author = resData.getAuthor();
        book.ssid = resData.getSSId();
        book.publisher = resData.getPublisher();
        book.publishdate = resData.getPublishDate();
        book.pageNum = resData.getPages();
        // Media type "book/epubpdg" gives Book_Type_Pdzx; every other type, null included, Book_Type_Pdz.
        book.book_source = Book.Book_Source_Elnoren;
        book.cover = mResultInfo.getCoverUrl();
        book.subject = mResultInfo.getContent();
        if (resData.getMediaType() != null && resData.getMediaType().equals("book/epubpdg")){
            book.bookType = Book.Book_Type_Pdzx;
        }else {
            book.bookType = Book.Book_Type_Pdz;
        }
        return book;
    }
	
    //解析PathResponse数据返回book对象，并将该book添加到书架或下载列表
    private boolean processPathResponse(PathResponse resData, String bookProtocol) {
		// Returns false when the response has no pdz URL, when the ssid is empty, or when encoding
		// throws; only a true result means a task was queued.
		Book book = getBookFromPathResponse(resData);
		book.bookProtocol = bookProtocol;
		String bookUrl = resData.getPdzUrl();
		if (bookUrl == null)
			return false;
		if (!StringUtils3.isEmpty(book.ssid)) {
			try {
				int index = bookUrl.lastIndexOf('/');
				if (index > -1) {// 防止url中带有中文字符，下载失败
					// Only the last path segment is encoded, so the slashes stay intact:
					// ".../books/a b.pdz" becomes ".../books/a+b.pdz".
					String bookPath = bookUrl.substring(0, index + 1);
					String bookName = bookUrl.substring(index + 1);
					bookName = URLEncoder.encode(bookName, "utf-8");
					bookUrl = bookPath + bookName;
				}
				book.pdzUrl = bookUrl;
				// The shelf category comes from the "classify" preference and may be null.
				String classifyId = preferences.getString("classify", null);
				book.classify = classifyId;
				// The cover is taken from the protocol's coverurl parameter, replacing the
				// search-result cover that getBookFromPathResponse set.
				String coverUrl = CoverDownloader.getParam(bookProtocol, "coverurl");
				book.cover = coverUrl;
				// The listener is kept in a field so onDestroy can remove it from the manager
				// using the book's ssid.
				bookDownloadListener = new DownloadListener(book);
				bookDownloadManager.addTask(book, shelfDao, bookDownloadListener);
				if (!TextUtils.isEmpty(coverUrl)) {
					// The cover is fetched separately into the CoverPaths location for this ssid,
					// and only when the protocol carried a cover URL.
					bookDownloadManager.downloadCover(getActivity(), book.ssid, coverUrl, CoverPaths.getCoverPath(book.getSsid()));
				}
				// Reports the download to ScholarshipManager with the school id, dxId, ssid and d.
				scholarshipManager.onBookDownload(scholarshipManager.getSchoolId(), mDxId, book.getSsid(), mD);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;                       
	}

    /**
     * Shows a short toast with the "book_is_Downloading" text.
     */
    private void showBookShelfDialog(int message) {
    	Toast.makeText(mActivity, getString(ResourceUtil.getStringId(mActivity, "book_is_Downloading")), Toast.LENGTH_SHORT).show();
    }
	
    private void gotoBookShelf() {
		Intent intent = new Intent(ConstantModule.BookShelfAction);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
    }

	/**
	 * The parser runs on a new thread and fills mDetailInfo there; results come back through
	 * mHandler, which was created on the UI thread in initView, so the views are only touched
	 * there. Any exception becomes MSG_LOAD_FAILED with a localized message.
	 */
	private void getDetailUrl(final String detailUrl) {
		// The loading view stays visible until loadDetailUrlSuccess or loadDetailUrlFailed hides
		// it.
		mViewLoading.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				try {
					// A fresh list is filled and handed over in the message, so the UI thread
					// receives a list that no other code holds.
					List<BookDetailUrlInfo> tempList = new ArrayList<BookDetailUrlInfo>();
					ScholarshipParser.getISBNDetailUrl(detailUrl, tempList, mDetailInfo);
					mHandler.obtainMessage(MessageHandler.MSG_LOAD_SUCCESS, tempList).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.obtainMessage(MessageHandler.MSG_LOAD_FAILED, mActivity.getString(ResourceUtil.getStringId(mActivity, "lib_resource_details_page_loading_failed"))).sendToTarget();
				}
			}
		}.start();
	}
	
	/**
	 * A null or empty list keeps the previous mUrlList, so earlier entries survive an empty parse;
	 * otherwise the new entries replace the old ones.
	 */
	private void loadDetailUrlSuccess(List<BookDetailUrlInfo> urlInfo) {
		mBookDetailUrlLoadCompleted = true;
		mViewLoading.setVisibility(View.GONE);
		if (urlInfo != null && !urlInfo.isEmpty()) {
			mUrlList.clear();
			mUrlList.addAll(urlInfo);
			// The received list is emptied once copied, since mUrlList now owns the entries.
			urlInfo.clear();
		}
		if (mUrlList.size() > 0) {
			// Only the first entry is used; its URLs drive the read, download, transfer and
			// comment actions.
			mBookDetailUrlInfo = mUrlList.get(0);
		}
		resetDetailInfo();
	}
	
	/**
	 * Fields from mDetailInfo only fill gaps: a value already present in mResultInfo is never
	 * overwritten. mDxId, mBookName and SSID are updated alongside so later checks and requests
	 * see the filled values.
	 */
	private void resetDetailInfo() {
		if (mDetailInfo != null) {
			if (mBookDetailUrlInfo != null) {
				// The comment URL comes from the first URL entry, so it stays unset when the parse
				// returned no entries.
				mCommentUrl = mBookDetailUrlInfo.getCommenturl();
			}
			if (StringUtils3.isEmpty(mDxId) && !StringUtils3.isEmpty(mDetailInfo.getDxid())) {
				mResultInfo.setDxid(mDetailInfo.getDxid());
				mDxId = mDetailInfo.getDxid();
			}
			if (StringUtils3.isEmpty(mResultInfo.getCoverUrl()) && !StringUtils3.isEmpty(mDetailInfo.getCoverUrl())) {
				mResultInfo.setCoverUrl(mDetailInfo.getCoverUrl());
				mImageLoader.displayImage(mDetailInfo.getCoverUrl(), mIvCover, mFadeInOptions);
			}
			if (StringUtils3.isEmpty(mResultInfo.getTitle()) && !StringUtils3.isEmpty(mDetailInfo.getTitle())) {
				mResultInfo.setTitle(mDetailInfo.getTitle());
				mTvTitle.setText(mDetailInfo.getTitle());
				mBookName = mResultInfo.getTitle();
			}
			if (StringUtils3.isEmpty(mResultInfo.getAuthor()) && !StringUtils3.isEmpty(mDetailInfo.getAuthor())) {
				mResultInfo.setAuthor(mDetailInfo.getAuthor());
				mTvAuthor.setText(mDetailInfo.getAuthor());
			}
			if (StringUtils3.isEmpty(mResultInfo.getYear()) && !StringUtils3.isEmpty(mDetailInfo.getYear())) {
				mResultInfo.setYear(mDetailInfo.getYear());
				mTvDate.setText(mDetailInfo.getYear());
			}
			if (StringUtils3.isEmpty(mResultInfo.getIsbn()) && !StringUtils3.isEmpty(mDetailInfo.getIsbn())) {
				mResultInfo.setIsbn(mDetailInfo.getIsbn());
				mTvISBN.setText(mDetailInfo.getIsbn());
			}
			if (StringUtils3.isEmpty(mResultInfo.getPages()) && !StringUtils3.isEmpty(mDetailInfo.getPages())) {
				mResultInfo.setPages(mDetailInfo.getPages());
				mTvPageCount.setText(mDetailInfo.getPages());
			}
			if (StringUtils3.isEmpty(mResultInfo.getIntroduce()) && !StringUtils3.isEmpty(mDetailInfo.getIntroduce())) {
				mResultInfo.setIntroduce(mDetailInfo.getIntroduce());
				mTvSummary.setText(mDetailInfo.getIntroduce());
			}
			if (StringUtils3.isEmpty(SSID) && !StringUtils3.isEmpty(mDetailInfo.getSsnum())) {
				mResultInfo.setSsnum(mDetailInfo.getSsnum());
				SSID = mDetailInfo.getSsnum();
			}
			if (mBookDetailUrlInfo != null && !StringUtils3.isEmpty(mBookDetailUrlInfo.getFirsturl())) {
				// Pre-fills mPageNum from the "pages" parameter of firsturl, so the transfer row
				// can skip the fallbacks.
				showTransfer(mBookDetailUrlInfo.getFirsturl());
			}
			// Runs after SSID may have been filled above, so a book found only through the detail
			// page is still checked against the shelf.
			isDownload();
			
			// Share stays hidden unless StringUtils3.isEmpty reports false for all seven values
			// together; it becomes visible only when sharing is also enabled and a share action is
			// configured.
			if (StringUtils3.isEmpty(mResultInfo.getTitle(), mResultInfo.getAuthor(), mResultInfo.getIsbn(), mResultInfo.getCoverUrl(), mResultInfo.getSsnum(), mResultInfo.getDxid(), mD)) {
				mBtnShare.setVisibility(View.GONE);
			} else {
				if (ConstantModule.supportBookShare && !StringUtils3.isEmpty(ConstantModule.bookShareAction)) {
					mBtnShare.setVisibility(View.VISIBLE);
					mBtnShare.setOnClickListener(new ViewClickListener());
				}
			}
			
			
		}
	}
	
	/**
	 * A book already on the shelf disables the download row; BOOK_FINISHED selects the
	 * "downloaded" label, any other value the "downloading" one.
	 */
	private void isDownload() {
		if (!StringUtils3.isEmpty(SSID)) {
			boolean isExist = shelfDao.isExist(SSID);
			if (isExist) {
				Book book = shelfDao.get(SSID, SqliteShelfDao.BOOK_INFO_MAPPER);
				if (book.getCompleted() == Book.BOOK_FINISHED) {
					mBtnDownloadBook.setText(ResourceUtil.getStringId(mActivity, "lib_resource_downloaded"));
				} else {
					mBtnDownloadBook.setText(ResourceUtil.getStringId(mActivity, "lib_resource_downloading"));
				}
				mRlDownloadBook.setClickable(false);
			}
		}
	}
	
	/**
	 * Stores the "pages" parameter read from firsturl by CoverDownloader; an empty URL leaves
	 * mPageNum unchanged.
	 */
	private void showTransfer(String firstUrl) {
		if (!StringUtils3.isEmpty(firstUrl)) {
			Map<String, String> m = CoverDownloader.parseUrl(firstUrl);
			mPageNum = CoverDownloader.getParam(m, "pages");
		}
	}
	
	private void loadDetailUrlFailed(String errorInfo) {
		// Failure still marks loading as complete, so the action rows answer with toasts instead
		// of ignoring clicks.
		mBookDetailUrlLoadCompleted = true;
		mViewLoading.setVisibility(View.GONE);
		if (errorInfo != null) {
			Toast.makeText(mActivity, errorInfo, Toast.LENGTH_SHORT).show();
		}
	}
	
    /**
     * Missing fields become empty strings. With only the title "A" known, the encoded text is
     * {title:'A',author:'',isbn:'',cover:'',ssnum:'',dxid:'',d:''}. Any exception makes this
     * return null, which the click handler reports as a failed share.
     */
    private Intent getShareIntent() {
    	Intent intent = null;
    	try {
    		String title = "";
			if (!StringUtils3.isEmpty(mResultInfo.getTitle())) {
				title = mResultInfo.getTitle();
			}
			String author = "";
			if (!StringUtils3.isEmpty(mResultInfo.getAuthor())) {
				author = mResultInfo.getAuthor();
			}
			String isbn = "";
			if (!StringUtils3.isEmpty(mResultInfo.getIsbn())) {
				isbn = mResultInfo.getIsbn();
			}
			String cover = "";
			if (!StringUtils3.isEmpty(mResultInfo.getCoverUrl())) {
				cover = mResultInfo.getCoverUrl();
			}
			String ssnum = "";
			if (!StringUtils3.isEmpty(mResultInfo.getSsnum())) {
				ssnum = mResultInfo.getSsnum();
			}
			String dxid = "";
			if (!StringUtils3.isEmpty(mResultInfo.getDxid())) {
				dxid = mResultInfo.getDxid();
			}
			String d = "";
			if (!StringUtils3.isEmpty(mD)) {
				d = mD;
			}
			StringBuffer sb = new StringBuffer();
			sb.append("title:'" + title + "',");
			sb.append("author:'" + author + "',");
			sb.append("isbn:'" + isbn + "',");
			sb.append("cover:'" + cover + "',");
			sb.append("ssnum:'" + ssnum + "',");
			sb.append("dxid:'" + dxid + "',");
			sb.append("d:'" + d + "'");
			String data = CertificateManager.encode("{" + sb.toString() + "}");
			intent = new Intent();
			intent.setAction(ConstantModule.bookShareAction);
			intent.putExtra("data", data);
			intent.putExtra("title", title);
			intent.putExtra("author", author);
			intent.putExtra("isbn", isbn);
			intent.putExtra("cover", cover);
		} catch (Exception e) {}
		return intent;
	}
	
	/**
	 * Static, holding the fragment only through a weak reference, so queued messages do not keep
	 * the fragment alive; messages are dropped once it has been collected.
	 */
	private static final class MessageHandler extends Handler {
		public static final int MSG_LOAD_SUCCESS = 1;
		public static final int MSG_LOAD_FAILED = 2;
		public static final int MSG_DOWNLOADED = 3;
		private WeakReference<BookDetailsFragment> fragmentRef;
		
		MessageHandler(BookDetailsFragment fragment) {
			fragmentRef = new WeakReference<BookDetailsFragment>(fragment);
		}
		
		@Override
		public void handleMessage(android.os.Message msg) {
			BookDetailsFragment fragment = fragmentRef.get();
			if (fragment != null) {
				switch (msg.what) {
					case MSG_LOAD_SUCCESS:
						// MSG_LOAD_SUCCESS always carries the List built in getDetailUrl, which
						// makes this unchecked cast hold.
						List<BookDetailUrlInfo> urlInfo = (List<BookDetailUrlInfo>) msg.obj;
						fragment.loadDetailUrlSuccess(urlInfo);
						break;
					case MSG_LOAD_FAILED:
						String errorInfo = (String) msg.obj;
						fragment.loadDetailUrlFailed(errorInfo);
						break;
					// Posted by DownloadListener.onCompleted so the button change runs on the
					// handler's thread.
					case MSG_DOWNLOADED:
						// 已下载
						fragment.mBtnDownloadBook.setText(ResourceUtil.getStringId(fragment.mActivity, "lib_resource_downloaded"));
						fragment.mRlDownloadBook.setClickable(false);
						break;
				}
			}
		}
	}
	
	/**
	 * One instance is created per view, and it branches on the clicked view's id; the read,
	 * download and transfer rows do nothing until the detail load has completed.
	 */
	private class ViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == mRlReadOnline.getId()) {
				if (mBookDetailUrlLoadCompleted) {
					if (mBookDetailUrlInfo != null && !StringUtils3.isEmpty(mBookDetailUrlInfo.getReadurl())) {
						// The read URL must start with READ_URL_PREFIX; the prefix is removed and
						// the rest is opened as a book protocol with page type and page number 0.
						if (mBookDetailUrlInfo.getReadurl().startsWith(ScholarshipConstants.READ_URL_PREFIX)) {
							openBook(mBookDetailUrlInfo.getReadurl().replace(ScholarshipConstants.READ_URL_PREFIX, ""),
                                     0, 0);
						} else {
							Toast.makeText(mActivity, ResourceUtil.getStringId(mActivity, "lib_resource_unusable"), Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mActivity, ResourceUtil.getStringId(mActivity, "lib_resource_unusable"), Toast.LENGTH_SHORT).show();
					}
				}
			} else if (v.getId() == mRlDownloadBook.getId()) {
				if (mBookDetailUrlLoadCompleted) {
					// The epub URL takes precedence: when it is non-empty but lacks
					// EPUB_URL_PREFIX, the code shows the "unusable" toast and does not try
					// downurl.
					if (mBookDetailUrlInfo != null && (!StringUtils3.isEmpty(mBookDetailUrlInfo.getEpuburl()) || !StringUtils3.isEmpty(mBookDetailUrlInfo.getDownurl()))) {
						if (!StringUtils3.isEmpty(mBookDetailUrlInfo.getEpuburl())) {
							if (mBookDetailUrlInfo.getEpuburl().startsWith(ScholarshipConstants.EPUB_URL_PREFIX)) {
								String epubUrl = mBookDetailUrlInfo.getEpuburl();
								// A missing coverurl parameter is appended from the search result
								// before getDownloadUrl encodes it, e.g. "...&coverurl=a b.jpg"
								// ends as "...&coverurl=a+b.jpg".
								if (!mBookDetailUrlInfo.getEpuburl().contains("&coverurl=")) {
									if (mResultInfo.getCoverUrl() != null && !mResultInfo.getCoverUrl().equals("")) {
										epubUrl = mBookDetailUrlInfo.getEpuburl() + "&coverurl=" + mResultInfo.getCoverUrl();
									}
								}
								String url = epubUrl.replace(ScholarshipConstants.EPUB_URL_PREFIX, "");
								url = getDownloadUrl(url);
								openBook(url, 0, 0);
								
								return;
							}
						} else if (!StringUtils3.isEmpty(mBookDetailUrlInfo.getDownurl())) {
							if (mBookDetailUrlInfo.getDownurl().startsWith(ScholarshipConstants.READ_URL_PREFIX)) {
								String url = mBookDetailUrlInfo.getDownurl().replace(ScholarshipConstants.READ_URL_PREFIX, "");
								url = getDownloadUrl(url);
								openBook(url, 0, 0);
								return;
							}
						}
						Toast.makeText(mActivity, ResourceUtil.getStringId(mActivity, "lib_resource_unusable"), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mActivity, ResourceUtil.getStringId(mActivity, "lib_resource_unusable"), Toast.LENGTH_SHORT).show();
					}
				}
			} else if (v.getId() == mRlDocumentTransfer.getId()) {
				if (mBookDetailUrlLoadCompleted) {
					if (mBookDetailUrlInfo != null && !StringUtils3.isEmpty(mBookDetailUrlInfo.getFirsturl())) {
						// Page count fallback: the firsturl pages parameter first, then the search
						// result's pages, then the parsed detail pages; if all are empty, a toast
						// is shown instead of the transfer.
						if (StringUtils3.isEmpty(mPageNum)) {
							if (!StringUtils3.isEmpty(mResultInfo.getPages())) {
								mPageNum = mResultInfo.getPages();
							} else {
								mPageNum = mDetailInfo.getPages();
							}
						}
						if (StringUtils3.isEmpty(mPageNum)) {
							Toast.makeText(mActivity, ResourceUtil.getStringId(mActivity, "lib_resource_get_book_page_num_failed"), Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(mActivity, DocumentTransferActivity.class);
							intent.putExtra("pageNum", mPageNum);
							intent.putExtra("transferUrl", mBookDetailUrlInfo.getFirsturl());
							intent.putExtra("detailUrl", mDetailUrl);
							startActivityForResult(intent, TRANSFER_REQUEST);
							// Opens with a fade; the result returns to the TRANSFER_REQUEST branch
							// of onActivityResult.
							mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						}
					} else {
						Toast.makeText(mActivity, ResourceUtil.getStringId(mActivity, "lib_resource_unusable"), Toast.LENGTH_SHORT).show();
					}
				}
			} else if (v.getId() == ResourceUtil.getId(mActivity, "rlParent")) {
				onFinish();
			} else if (v.getId() == ResourceUtil.getId(mActivity, "rlContent")) {
				// do nothing
			} else if (v.getId() == ResourceUtil.getId(mActivity, "tvLabSummary")) {
				// Switching back to the summary hides the keyboard and the comment edit panel; a
				// click on the tab that is already selected does nothing.
				if (mVfBottom.getDisplayedChild() != 0) {
					InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mTvLabSummary.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					mRlEditComment.setVisibility(View.GONE);
					mVfBottom.setDisplayedChild(0);
					mTvLabComment.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "bg_book_detail_nav"));
					mTvLabSummary.setBackgroundResource(android.R.color.transparent);
				}
			} else if (v.getId() == ResourceUtil.getId(mActivity, "tvLabComment")) {
				if (mVfBottom.getDisplayedChild() != 1) {
					if (!labCommentClickable()) {
						Toast.makeText(mActivity, "暂不支持评论", Toast.LENGTH_SHORT).show();
					} else {
						// The comment fragment is created once, placed in flComment and reused on
						// later tab switches.
						if (mBookCommentFragment == null) {
							Bundle args = new Bundle();
							args.putString("dxid", mDxId);
							args.putString("bookName", mBookName);
							args.putString("commentUrl", mCommentUrl);
							args.putInt("showEditPanel", 1);
							mBookCommentFragment = BookCommentFragment.newInstance(args);
							mBookCommentFragment.setCommentListener(new BookCommentFragment.CommentListener() {
								@Override
								public void onCommentSucess() {
									// A successful post clears the input box.
									mEtComment.setText("");
								}
							});
							mActivity.getSupportFragmentManager().beginTransaction().replace(ResourceUtil.getId(mActivity, "flComment"), mBookCommentFragment).commit();
						}
						mRlEditComment.setVisibility(View.VISIBLE);
						mVfBottom.setDisplayedChild(1);
						mTvLabComment.setBackgroundResource(android.R.color.transparent);
						mTvLabSummary.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "bg_book_detail_nav"));
					}
				}
			} else if (v.getId() == ResourceUtil.getId(mActivity, "btnShare")) {
				if (!StringUtils3.isEmpty(ConstantModule.bookShareAction)) {
					Intent intent = getShareIntent();
					if (intent == null) {
						Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
					} else {
						startActivity(intent);
					}
				}
			} else if (v.getId() == ResourceUtil.getId(mActivity, "btnComment")) {
				// The comment is trimmed and must be 1 to 512 characters. btnComment sits in the
				// edit panel, which becomes visible only after the comment tab has created
				// mBookCommentFragment.
				String comment = mEtComment.getText().toString().trim();
				if (StringUtils3.isEmpty(comment)) {
					Toast.makeText(mActivity, "评论内存不能为空", Toast.LENGTH_SHORT).show();
				} else if (comment.length() > 512) {
					Toast.makeText(mActivity, "评论内存长度不能超过 512 字符", Toast.LENGTH_SHORT).show();
				} else {
					mImm.hideSoftInputFromWindow(mEtComment.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					mBookCommentFragment.commitComment(comment);
				}
			}
		}
	}
	
	/**
	 * The synchronized check of mFinished turns repeated calls into no-ops. The parent fades out
	 * and the panel slides out at the same time; fillAfter keeps both in their end state until
	 * finish() runs when the fade ends, with no activity transition.
	 */
	public synchronized void onFinish() {
		if (!mFinished) {
			mFinished = true;
			mRlParent.setClickable(false);
			Animation animFadeOut = AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_out);
			animFadeOut.setFillEnabled(true);
			animFadeOut.setFillAfter(true);
			animFadeOut.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					mActivity.finish();
					mActivity.overridePendingTransition(ResourceUtil.getAnimId(mActivity, "lib_resource_none"),ResourceUtil.getAnimId(mActivity, "lib_resource_none"));
				}
			});
			mRlParent.startAnimation(animFadeOut);
			Animation slideOutAnim = AnimationUtils.loadAnimation(mActivity, ResourceUtil.getAnimId(mActivity, "slide_out_right"));
			slideOutAnim.setFillEnabled(true);
			slideOutAnim.setFillAfter(true);
			mRlContent.startAnimation(slideOutAnim);
			View fv = mActivity.getCurrentFocus();
			if(fv != null) {
				mImm.hideSoftInputFromWindow(fv.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// bookDownloadManager is set right after the receiver is registered, so both are absent
		// when the certificate check failed.
		if (bookDownloadManager != null) {
			mActivity.unregisterReceiver(downloadedReceiver);
		}

        // Detaches the last download listener by its ssid, so later progress callbacks no longer
        // reach this fragment's views.
        if (bookDownloadListener != null) {
            String taskId = String.valueOf(bookDownloadListener.book.ssid);
            bookDownloadManager.removeListener(taskId, bookDownloadListener);
        }
        if (bookDownloadManager != null) {
            bookDownloadManager.destroy();
        }
	}
	
	//使用path请求view启动电子书，传入参数为通信协议串
	public boolean openBook(String bookProtocol, int pageType, int pageNo){
        String ssid = null;
        int usestyle = -1;
        
        List<NameValuePair> nvps;
		try {
			nvps = URLEncodedUtils.parse(new URI(bookProtocol), "gbk");
		} catch (Exception e) {
			return false;
		}
        for(NameValuePair nvp : nvps){
            if(nvp.getName().equals("ssid")){ //书籍编号
                ssid = nvp.getValue();
            }else if(nvp.getName().equals("usestyle")){
                usestyle = StringUtils3.parseInt(nvp.getValue());
            }
        }
        if (StringUtils3.isEmpty(ssid)) {
        	return false;
        }
        
        if (usestyle == 2 && shelfDao.isExist(ssid)) {//book判断是否已存在
        	// When this activity is nested in a parent, the alert uses the parent as its context.
        	Context context = mActivity.getParent();
			if(context == null){
				context = mActivity;
			}
			DialogUtil.alert(context, "这本书已经存在!");
            return false;
        }
        
        try {
        	Log.v("reader", "--------"+ bookProtocol);
            Intent intent = new Intent();
            // NO_HISTORY keeps the request activity out of the back stack; its result still comes
            // back under PATH_REQUEST.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setClass(mActivity, PathRequestActivity.class);
            intent.putExtra("bookProtocal", bookProtocol);
            intent.putExtra("readerAction", ConstantModule.ReaderExAction);
            // The reader user name is sent under both "userName" and "extra_user_name".
            String userName = ScholarshipManager.getInstance().getUsername4BookReader();
            intent.putExtra("userName", userName);
            intent.putExtra("uniqueId", uniqueId);
            intent.putExtra("page_type", pageType);
            intent.putExtra("page_no", pageNo);
            intent.putExtra("extra_user_name", userName);
            intent.putExtra("extra_cloud_svr", "http://cloud.library.example/library_cloud");
            startActivityForResult(intent, PATH_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
	
	//下载页面中有参数coverurl的url需进行编码处理	
	protected String getDownloadUrl(String downUrl) {
		// Everything after the last "coverurl=" (9 characters) is encoded in GB2312, including any
		// parameters that follow it: "coverurl=x&y=1" becomes "coverurl=x%26y%3D1". A URL without
		// coverurl is returned unchanged.
		int index = downUrl.lastIndexOf("coverurl=");
		if (index != -1) {
			int length = downUrl.length();
			String beforIndex = downUrl.substring(0, index + 9);
			String afterIndex = downUrl.substring(index + 9, length);
			StringBuffer sBuffer = new StringBuffer(beforIndex);
			String string = null;
			try {
				string = URLEncoder.encode(afterIndex, "gb2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sBuffer.append(string);
			downUrl = sBuffer.toString();
		}
		return downUrl;
	}
	
	/**
	 * Loads the cover again by its URL and writes it as a JPEG at quality 100 to the cover path
	 * for SSID, creating parent folders as needed; any exception is ignored.
	 */
	private void copyCover2BookFolder() {
		mImageLoader.loadImage(mResultInfo.getCoverUrl(), new CoverLoadingListener() {
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
				if (bitmap != null) {
					try {
						String coverPath = CoverPaths.getCoverPath(SSID);
						if (!StringUtils3.isEmpty(coverPath)) {
							File coverFileTo = new File(CoverPaths.getCoverPath(SSID));
							File coverDir = coverFileTo.getParentFile();
							if(!coverDir.exists()){//判断看书软件的数据文件夹是否存在
								coverDir.mkdirs();
					        }
							FileOutputStream fos = new FileOutputStream(coverFileTo);
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							fos.flush();  
							fos.close();
						}
					} catch (Exception e) {}						
				}
			}
		});
	}

	/**
	 * Keeps the queued book so completion can broadcast its ssid and onDestroy can find the task
	 * id.
	 */
	private class DownloadListener extends AbstractDownloadListener {
		private Book book;

		public DownloadListener(Book book) {
			this.book = book;
		}

		@Override
		public void onStart(String id) {
			// Marks the row as downloading, disables it, and saves the cover into the book folder.
			mBtnDownloadBook.setText(ResourceUtil.getStringId(mActivity, "lib_resource_downloading"));
			mRlDownloadBook.setClickable(false);
			copyCover2BookFolder();
		}

		@Override
		public void onProgress(String id, long existLength, long totalLength, long speed) {
		}

		@Override
		public void onCompleted(String id) {
			// The button update goes through mHandler, and the broadcast also reaches this
			// fragment's own receiver, which applies the same "downloaded" state.
			mHandler.obtainMessage(MessageHandler.MSG_DOWNLOADED).sendToTarget();
			Intent intent = new Intent();
			intent.setAction(ConstantModule.BOOK_DOWNLOADED_ACTION);
			intent.putExtra("ssid", book.ssid);
			mActivity.sendBroadcast(intent);
		}

		@Override
		public void onError(String id, Throwable error) {
			// A FileException is handled like a completed download; any other error leaves the
			// button unchanged.
			if (error instanceof FileException) {
				this.onCompleted(id);
			}
		}

		@Override
		public void onPending(String id) {
			super.onPending(id);
			// A pending task is shown the same way as a started one.
			this.onStart(id);
		}

	}
	
}
