/*
 * Shows the comments on one book and posts new ones. onCreateView reads dxid, bookName and
 * commentUrl from the arguments and calls loadComments. That method parses the comment page on a
 * worker thread and hands the result to the main thread through handler, where it replaces
 * reviews, the list CommentAdapter reads. commitComment builds an add-comment request from dxid,
 * the book name, the text and the host's user name, and sends it on another thread. On result 1 it
 * tells the listener and reloads. onCreateView must run before commitComment, since both loaders
 * use the context and views it sets.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.ResourceUtil;
import com.gartetor.scholarship.ScholarshipConstants;
import com.gartetor.scholarship.ScholarshipManager;
import com.gartetor.scholarship.document.BookReview;

import java.util.ArrayList;
import java.util.List;

import unnamed.CoverDownloader;
import unnamed.ScholarshipParser;

/**
 * The comments on a book (arguments dxid, bookName, commentUrl): lists them from the comment link
 * of the book's detail page and posts new ones under the host's user name.
 */
public class BookCommentFragment extends Fragment {

	/** Told when a comment was accepted by the service. */
	public interface CommentListener {
		void onCommentSucess();
	}

	/**
	 * Worker threads post their results here so that reviews, the adapter and the views are only
	 * touched on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Shared with CommentAdapter, which reads it by position; only the main-thread runnables
	 * change it, so the adapter never sees it half-filled.
	 */
	private final List<BookReview> reviews = new ArrayList<BookReview>();
	private CommentListener commentListener;
	private Context context;
	private String dxid;
	private String bookName;
	private String commentUrl;
	private CommentAdapter adapter;
	private TextView tvEmpty;
	private View pbLoading;

	public static BookCommentFragment newInstance(Bundle args) {
		BookCommentFragment fragment = new BookCommentFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public void setCommentListener(CommentListener commentListener) {
		this.commentListener = commentListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The application context outlives the activity, so toasts posted after the fragment is
		// removed can still use it.
		context = getActivity().getApplicationContext();
		Bundle args = getArguments();
		dxid = args.getString("dxid");
		bookName = args.getString("bookName");
		commentUrl = args.getString("commentUrl");
		View view = inflater.inflate(ResourceUtil.getLayoutId(context, "fragment_book_comment"), container, false);
		ListView lvComment = (ListView) view.findViewById(ResourceUtil.getId(context, "lvComment"));
		tvEmpty = (TextView) view.findViewById(ResourceUtil.getId(context, "tvEmpty"));
		pbLoading = view.findViewById(ResourceUtil.getId(context, "pbLoading"));
		adapter = new CommentAdapter(inflater);
		lvComment.setAdapter(adapter);
		loadComments();
		return view;
	}

	/** Fetches the comments again and shows them, newest first as the service lists them. */
	private void loadComments() {
		pbLoading.setVisibility(View.VISIBLE);
		new Thread("book-comments") {
			@Override
			public void run() {
				final List<BookReview> list = new ArrayList<BookReview>();
				// Fills a local list rather than reviews, so the list the adapter shows is never
				// changed off the main thread.
				ScholarshipParser.getBookReview(commentUrl, list);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The fragment may have been removed while the page loaded; its views are
						// then left alone and the result is dropped.
						if (!isAdded()) {
							return;
						}
						pbLoading.setVisibility(View.GONE);
						// Clearing before addAll replaces the whole list, so a reload after
						// posting a comment shows no duplicates.
						reviews.clear();
						reviews.addAll(list);
						adapter.notifyDataSetChanged();
						// The empty text shows only when the fetch produced no comment at all.
						tvEmpty.setVisibility(reviews.isEmpty() ? View.VISIBLE : View.GONE);
					}
				});
			}
		}.start();
	}

	/**
	 * Posts the comment on the book; on success the listener is told and the list reloaded, on
	 * failure a message says so.
	 */
	public void commitComment(final String comment) {
		String username = ScholarshipManager.getInstance().getScholarshipActionCallback().getUsername();
		// Each value is encoded on its own and appended as dxid, title, detail and username after
		// ADD_COMMENT_URL; a null user name is sent as an empty string.
		final String url = ScholarshipConstants.ADD_COMMENT_URL
				+ "dxid=" + CoverDownloader.encodeParamter(dxid)
				+ "&title=" + CoverDownloader.encodeParamter(bookName)
				+ "&detail=" + CoverDownloader.encodeParamter(comment)
				+ "&username=" + CoverDownloader.encodeParamter(username == null ? "" : username);
		new Thread("book-comment-post") {
			@Override
			public void run() {
				// The comment is passed again besides the URL; 1 is read as acceptance and any
				// other value as failure.
				final int result = ScholarshipParser.addBookReviewResult(url, comment);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result == 1) {
							Toast.makeText(context, ResourceUtil.getStringId(context, "lib_resource_comment_success"), Toast.LENGTH_SHORT).show();
							if (commentListener != null) {
								commentListener.onCommentSucess();
							}
							// The toast and the listener run even after the fragment was removed,
							// but the reload touches views, so it runs only while the fragment is
							// added.
							if (isAdded()) {
								loadComments();
							}
						} else {
							Toast.makeText(context, ResourceUtil.getStringId(context, "lib_resource_comment_failed"), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Builds on ItemsAdapter with reviews as its list, so the count and items follow reviews
	 * without a copy.
	 */
	private class CommentAdapter extends ResourceFragment.ItemsAdapter<BookReview> {
		private final LayoutInflater inflater;

		CommentAdapter(LayoutInflater inflater) {
			super(reviews);
			this.inflater = inflater;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused and only its three texts are rewritten.
			if (convertView == null) {
				convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "book_comment_item"), parent, false);
			}
			BookReview review = reviews.get(position);
			// A null or empty user name is shown as 匿名用户 (anonymous user).
			String username = review.getUsername();
			((TextView) convertView.findViewById(ResourceUtil.getId(context, "tvUsername")))
					.setText(username == null || username.length() == 0 ? "匿名用户" : username);
			((TextView) convertView.findViewById(ResourceUtil.getId(context, "tvTime"))).setText(review.getInserttime());
			((TextView) convertView.findViewById(ResourceUtil.getId(context, "tvDetail"))).setText(review.getDetail());
			return convertView;
		}
	}
}
