/*
 * Provides a search screen over the current book. The pattern typed into the edit field is
 * searched in the text view, and each resulting mark is listed with its chapter title, a page
 * value and a highlighted excerpt. Tapping a result closes the screen, moves the reader to that
 * mark and starts the text search popup. Cancel closes the screen and clears the find results. The
 * list adapter reads searchList, which search replaces with the model's marks before update
 * refreshes the view.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.util.UIMessageUtil;
import org.geometerplus.android.util.UIUtil;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.text.model.ZLTextMark;
import org.geometerplus.zlibrary.text.model.ZLTextParagraph;
import org.geometerplus.zlibrary.ui.android.R;

public class SearchActivity extends Activity{
	private EditText searchContent;
	private TextView cancel;
	private TextView searchReault;
	private ListView searchListView;
	/**
	 * search replaces this list rather than appending to it. getCount and getView both read it, so
	 * notifyDataSetChanged has to follow each replacement.
	 */
	private List<ZLTextMark> searchList = new ArrayList<ZLTextMark>();
	private BaseAdapter myAdapter;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.search_listview);
		
		searchContent = (EditText) findViewById(R.id.search_edit);
		cancel = (TextView) findViewById(R.id.cancel);
		searchReault = (TextView) findViewById(R.id.search_result);
		searchListView = (ListView) findViewById(R.id.search_result_listview);
		
		searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Either the keyboard's search action or an Enter key event starts the search.
				// Other actions return false, so their default handling proceeds.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					clearInputMethod();
		        	search();
					return true;
				}
				return false;
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearInputMethod();
				finish();
				FBReaderApp fbreader = (FBReaderApp) FBReaderApp.Instance();
				fbreader.getTextView().clearFindResults();
			}
		});
		
		myAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ZLTextMark zlTextMark = searchList.get(position);
				ViewHolder holder;
				// Reuses the row's ViewHolder when the list recycles a view, so findViewById runs
				// only when a row is first inflated.
				if(convertView == null){
					convertView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.textmark_item_view, null);
					holder = new ViewHolder();
					holder.chapter = (TextView)convertView.findViewById(R.id.chapter);
					holder.content = (TextView)convertView.findViewById(R.id.content);
					holder.pageNumber = (TextView)convertView.findViewById(R.id.page_number);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// Adding an empty string turns the value from ZLView.get for the mark's paragraph,
				// read at -1, into text.
				holder.pageNumber.setText(ZLView.get(zlTextMark.ParagraphIndex).get(-1)+ "");
				holder.chapter.setText(getZlTextMarkTitle(zlTextMark));	
				holder.content.setText(Html.fromHtml(getZlTextMarkContent(zlTextMark)));
				return convertView;
			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}
			
			@Override
			public int getCount() {
				return searchList.size();
			}
		};
		searchListView.setAdapter(myAdapter);
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				finish();
				FBReaderApp fbreader = (FBReaderApp) FBReaderApp.Instance();
				fbreader.getTextView().gotoMark(searchList.get(position));
				TextSearchPopup popup = (TextSearchPopup) (FBReaderApp.Instance().getPopupById("TextSearchPopup"));
				popup.runTextSearch();
			}
		});
	}
	
	private void clearInputMethod(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchContent.getWindowToken(), 0);
	}
	
	protected void search() {
    	final String pattern = searchContent.getText().toString();
    	// An empty pattern shows a message and returns before any search is started.
    	if(pattern == null || pattern.isEmpty()) {
    		UIMessageUtil.showMessageText(this, "请输入搜索内容");
    		return;
    	}
        final Runnable searchRunnable = new Runnable() {
            public void run() {
            	final FBReaderApp fbreader = (FBReaderApp) FBReaderApp.Instance();
            	// Stores the pattern in the search option before the search runs.
            	fbreader.MiscOptions.TextSearchPattern.setValue(pattern);
                final int found = fbreader.getTextView().search(pattern, true, false, false, false);
                // Zero found shows the not-found error. Both outcomes reach the views through
                // runOnUiThread, so they run on the UI thread whichever thread UIUtil.wait uses
                // for the runnable.
                if (found != 0) {
                    SearchActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                        	searchList = fbreader.getTextView().getModel().getMarks();
                        	update();
                        }
                    });
                } else {
                    SearchActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            UIMessageUtil.showErrorMessage(SearchActivity.this, "textNotFound");
                        }
                    });
                }
            }
        };
        UIUtil.wait("search", searchRunnable, this);
    }
	
	private void update(){
		searchReault.setText("已找到"+ searchList.size() + "条结果");
		myAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Walks the table of contents in order and keeps the last entry whose paragraph index is not
	 * greater than the mark's, stopping at the first larger one. Entries without a reference are
	 * skipped, and no match gives an empty string. Example: entries at paragraphs 0, 12 and 40
	 * with a mark at 25 yield the entry at 12.
	 */
	public String getZlTextMarkTitle(ZLTextMark zlTextMark){
		int index = zlTextMark.ParagraphIndex;
		TOCTree tree1 = null;
        final FBReaderApp fbreader = (FBReaderApp)ZLApplication.Instance();
        for (TOCTree tree : fbreader.Model.TOCTree) {
        	TOCTree.Reference reference = tree.getReference();
            if (reference == null) {
                continue;
            }
            if (reference.ParagraphIndex > index) {
            	break;
            }
            tree1 = tree;
        }
        
		return tree1 != null ? tree1.getText() : "";
	}
	
	/**
	 * 处理下文章内容, 返回高亮显示搜索结果的 HTML 片段
	 */
	private String getZlTextMarkContent(ZLTextMark zlTextMark) {
		StringBuilder builder = new StringBuilder();
		final FBReaderApp fbreader = (FBReaderApp)ZLApplication.Instance();
		int index = zlTextMark.ParagraphIndex;
		ZLTextParagraph paragraph = fbreader.getTextView().getModel().getParagraph(index);
		ZLTextParagraph.EntryIterator it = paragraph.iterator();
		while(it.next()) {
			if (it.getType() == ZLTextParagraph.Entry.TEXT) {
				char[] ch = it.getTextData();
				int offset = it.getTextOffset();
				int length = it.getTextLength();
				// Starts up to 10 characters before the match to give context. Example: with an
				// entry offset of 100, a mark Offset of 25 and a Length of 3, start is 115. The
				// font tag opens at 125, closes after 127, and the loop runs to 100 plus the entry
				// length. With an Offset of 4, the excerpt starts at the entry's first character.
				int start = zlTextMark.Offset < 10 ? offset : offset + (zlTextMark.Offset - 10);
				for(int i = start; i < offset + length; i++) {
					if (i == zlTextMark.Offset + offset) {
						builder.append("<font color='#00EA15'>");
					}
					// Each character is HTML-escaped, so characters such as < or & in the book
					// text are not read as markup by Html.fromHtml.
					builder.append(TextUtils.htmlEncode(String.valueOf(ch[i])));
					if (i == ((zlTextMark.Offset + offset) + zlTextMark.Length) - 1) {
						builder.append("</font>");
					}
				}
			}
		}
		return builder.toString();
	}
	
	/**
	 * Caches the three text views of a list row and is stored as the row's tag.
	 */
	class ViewHolder {
		TextView chapter;
		TextView content;
		TextView pageNumber;
	}
}
