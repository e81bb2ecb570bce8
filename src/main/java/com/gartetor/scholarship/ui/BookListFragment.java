/*
 * Shows a paged list of books, either a category's or a keyword search's, in one ListView whose
 * footer row loads the next page. showList resets the list and counters and calls loadPage(1).
 * loadPage builds the search or category URL, parses it on a worker thread and appends the books
 * on the main thread. The generation counter makes a page requested for an earlier list be
 * dropped. search and onBackPressed only change keyword and call showList, and a non-empty keyword
 * takes precedence over the category. Tapping a row opens BookDetailsActivity through openDetails,
 * which ResourceFragment also uses.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.ResourceUtil;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.ScholarshipConstants;
import com.gartetor.scholarship.document.CateInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.CoverDownloader;
import unnamed.ImageLoader;
import unnamed.ScholarshipParser;
import unnamed.StatEvents;
import unnamed.StringUtils3;

/**
 * A list of the store's books: those of a category, or those found for a keyword, a page at a
 * time. A keyword searched from a category's list shows its hits there, and back returns to the
 * category. A book opens its details.
 */
public class BookListFragment extends Fragment {

	/**
	 * Brings worker results back to the main thread, where books, the adapter and the views are
	 * changed.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The adapter reads this list by position; it is only changed on the main thread.
	 */
	private final List<SearchResultInfo> books = new ArrayList<SearchResultInfo>();
	private Context context;
	private CateInfo category;
	private String keyword;
	/** The pages shown so far. */
	private int page;
	/**
	 * The total the service reports for the current list; compared with books.size() it decides
	 * whether the more row shows.
	 */
	private int hitcount;
	/** Counts the lists shown; the answer of a request made for an earlier one is dropped. */
	private int generation;
	private TextView tvTitle;
	private TextView tvHits;
	private TextView tvEmpty;
	private EditText etKeyword;
	private View pbLoading;
	private View moreView;
	private ResourceFragment.ItemsAdapter<SearchResultInfo> adapter;

	/**
	 * Either argument may be null; loadPage uses the keyword when it is not empty, else the
	 * category.
	 */
	public static BookListFragment newInstance(CateInfo category, String keyword) {
		BookListFragment fragment = new BookListFragment();
		Bundle args = new Bundle();
		args.putParcelable("category", category);
		args.putString("keyword", keyword);
		fragment.setArguments(args);
		return fragment;
	}

	/** Opens the details of a book of a list. */
	static void openDetails(Activity activity, SearchResultInfo info) {
		// The book is passed whole under resultInfo and by its id under dxId, inside a bundle
		// stored as the args extra.
		Bundle args = new Bundle();
		args.putParcelable("resultInfo", info);
		args.putString("dxId", info.getDxid());
		Intent intent = new Intent(activity, BookDetailsActivity.class);
		intent.putExtra("args", args);
		activity.startActivity(intent);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The application context is kept so that runnables posted after the fragment is removed
		// can still build toasts and strings.
		context = getActivity().getApplicationContext();
		category = getArguments().getParcelable("category");
		keyword = getArguments().getString("keyword");
		View view = inflater.inflate(ResourceUtil.getLayoutId(context, "fragment_book_list"), container, false);
		tvTitle = (TextView) view.findViewById(ResourceUtil.getId(context, "tvTitle"));
		tvHits = (TextView) view.findViewById(ResourceUtil.getId(context, "tvHits"));
		tvEmpty = (TextView) view.findViewById(ResourceUtil.getId(context, "tvEmpty"));
		pbLoading = view.findViewById(ResourceUtil.getId(context, "pbLoading"));
		view.findViewById(ResourceUtil.getId(context, "btnBack")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		etKeyword = (EditText) view.findViewById(ResourceUtil.getId(context, "etKeyword"));
		etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});
		view.findViewById(ResourceUtil.getId(context, "btnSearch")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});

		ListView lvBook = (ListView) view.findViewById(ResourceUtil.getId(context, "lvBook"));
		// The more row is a list footer, so its position is books.size(), one past the last book.
		moreView = inflater.inflate(ResourceUtil.getLayoutId(context, "lib_resource_more_item"), lvBook, false);
		moreView.setVisibility(View.GONE);
		lvBook.addFooterView(moreView);
		adapter = new ResourceFragment.ItemsAdapter<SearchResultInfo>(books) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "lib_resource_book_item"), parent, false);
				}
				SearchResultInfo book = books.get(position);
				((TextView) convertView.findViewById(ResourceUtil.getId(context, "tvTitle"))).setText(book.getTitle());
				((TextView) convertView.findViewById(ResourceUtil.getId(context, "tvAuthor"))).setText(book.getAuthor());
				ImageView ivCover = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "ivCover"));
				// Clears the cover left in a recycled row so the previous book's image does not
				// show while the new one loads.
				ivCover.setImageDrawable(null);
				ImageLoader.getInstance().displayImage(book.getCoverUrl(), ivCover, null);
				return convertView;
			}
		};
		lvBook.setAdapter(adapter);
		lvBook.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The footer must be caught here, because books.get at its position, books.size(),
				// would be out of range.
				if (v == moreView) {
					loadPage(page + 1);
				} else {
					openDetails(getActivity(), books.get(position));
				}
			}
		});
		showList();
		return view;
	}

	/** Back from a search made on a category's list shows the category again; true then. */
	public boolean onBackPressed() {
		// Only a search started on a category's list is undone. Example: with a category and
		// keyword java, keyword becomes null, the category's books load from page 1 and true is
		// returned. With no category or no keyword, false leaves back to the activity.
		if (category != null && !StringUtils3.isEmpty(keyword)) {
			keyword = null;
			showList();
			return true;
		}
		return false;
	}

	private void search() {
		// Surrounding spaces are removed; an empty keyword keeps the current list and only shows a
		// message.
		String text = etKeyword.getText().toString().trim();
		if (text.length() == 0) {
			Toast.makeText(context, ResourceUtil.getStringId(context, "lib_resource_search_empty"), Toast.LENGTH_SHORT).show();
			return;
		}
		keyword = text;
		showList();
	}

	/** Starts the list anew from its first page: the keyword's hits, else the category's books. */
	private void showList() {
		// The keyword is checked first, so after a search from a category both the title and the
		// requests follow the keyword.
		if (!StringUtils3.isEmpty(keyword)) {
			tvTitle.setText(getString(ResourceUtil.getStringId(context, "lib_resource_search_title"), keyword));
			StatEvents.onSearchBook(getActivity());
		} else if (category != null) {
			tvTitle.setText(category.getName());
			StatEvents.onBookBrowse(getActivity());
		}
		// Bumping generation makes any page still loading for the previous list be dropped when it
		// arrives.
		generation++;
		// Emptying the list first keeps rows of the old list from mixing with the new first page.
		books.clear();
		hitcount = 0;
		adapter.notifyDataSetChanged();
		tvHits.setText("");
		tvEmpty.setVisibility(View.GONE);
		moreView.setVisibility(View.GONE);
		loadPage(1);
	}

	private void loadPage(final int pageNo) {
		final String url;
		if (!StringUtils3.isEmpty(keyword)) {
			// The keyword is URL-encoded and filled into the format with the page number, which
			// starts at 1.
			url = String.format(ScholarshipConstants.SEARCH_URL_FORMAT, CoverDownloader.encodeParamter(keyword), pageNo);
		} else if (category != null) {
			url = String.format(ScholarshipConstants.BOOK_LIST_URL_FORMAT, CoverDownloader.encodeParamter(category.getcId()), pageNo);
		} else {
			// With neither a keyword nor a category, nothing is requested and the list stays empty
			// without the empty text.
			return;
		}
		// Captured now and compared with generation on the main thread, since the field may change
		// while the request runs.
		final int listGeneration = generation;
		pbLoading.setVisibility(View.VISIBLE);
		// Hiding the more row while a page loads keeps a second tap from requesting the same page
		// twice.
		moreView.setVisibility(View.GONE);
		new Thread("book-list") {
			@Override
			public void run() {
				final List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				// Returns the hit total and fills items with maps whose resultInfo entry holds the
				// book.
				final int hits = ScholarshipParser.getSearchResultList(url, items);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Example: a search is made while page 2 of a category loads, so
						// generation goes from 3 to 4, and the category page arriving with 3 is
						// dropped.
						if (!isAdded() || listGeneration != generation) {
							return;
						}
						pbLoading.setVisibility(View.GONE);
						// page moves on only when the answer is used, so the more row always asks
						// for the page after the last one shown.
						page = pageNo;
						hitcount = hits;
						for (Map<String, Object> item : items) {
							books.add((SearchResultInfo) item.get("resultInfo"));
						}
						adapter.notifyDataSetChanged();
						tvHits.setText(getString(ResourceUtil.getStringId(context, "lib_resource_hits"), hitcount));
						tvEmpty.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
						// More shows while fewer books are shown than the total and the last page
						// was not empty. Example: with pages of 20 and hitcount 45, it shows after
						// pages 1 and 2 but not after page 3 at 45 books; an empty page also hides
						// it even if hitcount is higher.
						moreView.setVisibility(books.size() < hitcount && !items.isEmpty() ? View.VISIBLE : View.GONE);
					}
				});
			}
		}.start();
	}
}
