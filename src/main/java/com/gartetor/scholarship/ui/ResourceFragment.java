/*
 * Builds the book store's start screen: a grid of categories, a list of hot books and a search
 * box. load fetches both lists on one worker thread and posts them to the main thread. There they
 * replace categories and hotBooks, the lists the two adapters read. A category tap or a search
 * opens ResourceListActivity with resourceType book and the category or keyword. A hot-book tap
 * copies the BookInfo into a SearchResultInfo and opens its details through
 * BookListFragment.openDetails. ItemsAdapter, also used by the other book screens, serves rows
 * straight from the list it is given.
 */
package com.gartetor.scholarship.ui;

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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.ResourceUtil;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.ScholarshipConstants;
import com.gartetor.scholarship.document.BookInfo;
import com.gartetor.scholarship.document.CateInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ImageLoader;
import unnamed.ScholarshipParser;
import unnamed.StatEvents;

/**
 * The book store (图书馆): the service's book categories and hot books, and a keyword search. A
 * category or a search opens its book list, a hot book its details.
 */
public class ResourceFragment extends Fragment {

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Read by position by categoryAdapter and replaced only on the main thread.
	 */
	private final List<CateInfo> categories = new ArrayList<CateInfo>();
	private final List<BookInfo> hotBooks = new ArrayList<BookInfo>();
	private Context context;
	private EditText etKeyword;
	private View pbLoading;
	private BaseAdapter categoryAdapter;
	private BaseAdapter hotBookAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Counted in onCreate, so a view rebuilt for the same fragment is not counted again.
		StatEvents.onOpenAcdemicResource(getActivity());
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The application context is kept so a failure toast can be built from a posted runnable.
		context = getActivity().getApplicationContext();
		View view = inflater.inflate(ResourceUtil.getLayoutId(context, "fragment_resource"), container, false);
		((TextView) view.findViewById(ResourceUtil.getId(context, "tvTitle")))
				.setText(ResourceUtil.getStringId(context, "lib_resource_store"));
		view.findViewById(ResourceUtil.getId(context, "btnBack")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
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
		pbLoading = view.findViewById(ResourceUtil.getId(context, "pbLoading"));

		GridView gvCategory = (GridView) view.findViewById(ResourceUtil.getId(context, "gvCategory"));
		categoryAdapter = new ItemsAdapter<CateInfo>(categories) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "lib_resource_category_item"), parent, false);
				}
				((TextView) convertView).setText(categories.get(position).getName());
				return convertView;
			}
		};
		gvCategory.setAdapter(categoryAdapter);
		gvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), ResourceListActivity.class);
				intent.putExtra("resourceType", "book");
				// CateInfo is passed whole in the intent; BookListFragment reads a category as a
				// Parcelable.
				intent.putExtra("category", categories.get(position));
				startActivity(intent);
			}
		});

		ListView lvHotBook = (ListView) view.findViewById(ResourceUtil.getId(context, "lvHotBook"));
		hotBookAdapter = new ItemsAdapter<BookInfo>(hotBooks) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "lib_resource_book_item"), parent, false);
				}
				BookInfo book = hotBooks.get(position);
				((TextView) convertView.findViewById(ResourceUtil.getId(context, "tvTitle"))).setText(book.getTitle());
				((TextView) convertView.findViewById(ResourceUtil.getId(context, "tvAuthor"))).setText(book.getAuthor());
				ImageView ivCover = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "ivCover"));
				// Clears the cover left in a recycled row so the previous book's image does not
				// show while the new one loads.
				ivCover.setImageDrawable(null);
				ImageLoader.getInstance().displayImage(book.getImgLink(), ivCover, null);
				return convertView;
			}
		};
		lvHotBook.setAdapter(hotBookAdapter);
		lvHotBook.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				BookInfo book = hotBooks.get(position);
				// Copies the fields the details screen reads; the hot book's image link and href
				// become coverUrl and detailUrl.
				SearchResultInfo info = new SearchResultInfo();
				info.setTitle(book.getTitle());
				info.setAuthor(book.getAuthor());
				info.setIsbn(book.getIsbn());
				info.setCoverUrl(book.getImgLink());
				info.setSsnum(book.getSsnum());
				info.setDxid(book.getDxid());
				info.setDetailUrl(book.getHref());
				BookListFragment.openDetails(getActivity(), info);
			}
		});
		load();
		return view;
	}

	private void load() {
		pbLoading.setVisibility(View.VISIBLE);
		new Thread("book-store") {
			@Override
			public void run() {
				// Categories are fetched first and outside the try, so a failure there is not
				// caught here.
				final List<CateInfo> cates = ScholarshipParser.getCateInfo(ScholarshipConstants.CATEGORY_URL);
				List<Map<String, Object>> hot;
				try {
					hot = ScholarshipParser.getListHotBook(ScholarshipConstants.HOT_BOOK_URL);
				} catch (Exception e) {
					// A failing hot-book request becomes null, which is kept apart from an empty
					// list, and the categories are still shown.
					hot = null;
				}
				// hot is assigned in two places, so it is copied into a final local for the posted
				// runnable to read.
				final List<Map<String, Object>> hotList = hot;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A fragment removed during the fetch gets no updates to its views.
						if (!isAdded()) {
							return;
						}
						pbLoading.setVisibility(View.GONE);
						// Both lists are replaced whole, so a second load would not duplicate
						// entries.
						categories.clear();
						categories.addAll(cates);
						categoryAdapter.notifyDataSetChanged();
						hotBooks.clear();
						if (hotList != null) {
							for (Map<String, Object> item : hotList) {
								// Each map's hotBook entry is cast to BookInfo.
								hotBooks.add((BookInfo) item.get("hotBook"));
							}
						}
						hotBookAdapter.notifyDataSetChanged();
						// The failure message shows only when there are no categories and the
						// hot-book request failed; an empty hot list with no categories counts as
						// loaded.
						if (categories.isEmpty() && hotList == null) {
							Toast.makeText(context, ResourceUtil.getStringId(context, "lib_resource_loading_failed"), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}

	/** Opens the list of the books found for the typed keyword. */
	private void search() {
		// Surrounding spaces are removed, and an empty keyword only shows a message.
		String keyword = etKeyword.getText().toString().trim();
		if (keyword.length() == 0) {
			Toast.makeText(context, ResourceUtil.getStringId(context, "lib_resource_search_empty"), Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(getActivity(), ResourceListActivity.class);
		intent.putExtra("resourceType", "book");
		intent.putExtra("keyword", keyword);
		startActivity(intent);
	}

	/** An adapter over a list; the subclass makes the rows. */
	abstract static class ItemsAdapter<T> extends BaseAdapter {
		/**
		 * The caller's list is used, not a copy, so its changes show after notifyDataSetChanged.
		 */
		private final List<T> items;

		ItemsAdapter(List<T> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position is used as the id, so ids do not stay with an item when the list is
			// reloaded.
			return position;
		}
	}
}
