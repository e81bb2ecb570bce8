/*
 * Shows the shelf's books as a plain list built in code, with a message in its place while there
 * are none. onResume reloads the books from the ShelfDao into two lists kept side by side, the
 * books and their labels, so that a tapped row's position finds its book.
 */
package com.elnoren.bookshelf;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.other.dao.ShelfDao;
import com.elnoren.util.CoverPaths;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import roboguice.activity.RoboActivity;

import unnamed.Book;

/**
 * The shelf screen: the books on the shelf (ShelfDao), newest first, each with its download state.
 * Choosing a downloaded book opens it in the reader.
 */
public class BookShelf extends RoboActivity {

	@Inject
	ShelfDao shelfDao;

	/**
	 * Kept in the same order as the adapter's labels: the click handler takes a row's position as
	 * its index here.
	 */
	private final List<Book> books = new ArrayList<Book>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		TextView title = new TextView(this);
		title.setText("我的书架");
		title.setTextSize(20);
		title.setTextColor(Color.BLACK);
		title.setPadding(24, 24, 24, 24);
		root.addView(title);
		TextView empty = new TextView(this);
		empty.setText("书架上还没有书");
		empty.setTextColor(Color.GRAY);
		empty.setPadding(24, 24, 24, 24);
		root.addView(empty);
		ListView list = new ListView(this);
		list.setEmptyView(empty);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// onResume fills this list and the adapter from the same loop, so a position
				// always names the book shown in that row.
				Book book = books.get(position);
				// A tap on a book that is still downloading or paused does nothing.
				if (book.completed == Book.BOOK_FINISHED) {
					startActivity(CoverPaths.getOpenIntent(false, BookShelf.this, book));
				}
			}
		});
		root.addView(list);
		setContentView(root);
	}

	@Override
	protected void onResume() {
		super.onResume();
		books.clear();
		// Reloaded on every resume, so changes made while another screen was in front show up;
		// both lists are cleared first so that no book is listed twice.
		books.addAll(shelfDao.getAllshelfbooks());
		adapter.clear();
		for (Book book : books) {
			adapter.add(label(book));
		}
	}

	/** The title, with the state of a book whose download has not finished. */
	private static String label(Book book) {
		// A book with no title is listed by its ssid.
		String title = book.title != null ? book.title : book.ssid;
		if (book.completed == Book.BOOK_AUTO_STOPPED) {
			return title + "（下载中）";
		} else if (book.completed == Book.BOOK_USER_PAUSED) {
			return title + "（已暂停）";
		}
		return title;
	}
}
