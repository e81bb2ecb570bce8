/*
 * Shows the reading menu as two bars added to the reader's root layout. The bottom bar holds
 * contents, font, navigation and day/night buttons; the top bar holds back, search and a bookmark
 * icon. Most buttons carry an action ID as their view tag, and one shared listener passes that tag
 * to runAction. showMainMenu toggles the menu through the application's popup calls. show_ and
 * hide_ add and clear the flag that keeps the status bar visible, and the top bar's margin leaves
 * room for it. setPanelInfo must be called before the first show.
 */
package org.geometerplus.android.fbreader;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Iterator;
import java.util.List;

import org.geometerplus.fbreader.fbreader.BookmarkHighlighting;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.text.view.ZLTextHighlighting;
import org.geometerplus.zlibrary.ui.android.R;

final class MainMenuPopup extends ZLApplication.PopupPanel {
    final static String ID = "MainMenuPopup";

    private volatile FBReader myActivity;
    private volatile boolean myIsInProgress = false;
    private volatile RelativeLayout myRoot;
    private volatile NavigationWindow myWindow;
    private final FBReaderApp myFBReader;

    MainMenuPopup(FBReaderApp fbreader) {
        super(fbreader);
        myFBReader = fbreader;
    }

    public void setPanelInfo(FBReader activity, RelativeLayout root) {
            myActivity = activity;
            myRoot = root;
    }
    /**
     * When the menu is hidden and another popup is active, this call only closes that popup, and a
     * second call opens the menu. When the menu is visible, the call hides the active popup.
     */
    public void showMainMenu() {
		if (myWindow == null || myWindow.getVisibility() == View.GONE) {
			if (Application.getActivePopup() != null){
				Application.hideActivePopup();
			}else{
				Application.showPopup(ID); 
			}
		} else {
			Application.hideActivePopup();
		}
	}

    private void createPanel(FBReader activity, RelativeLayout root) {
    	// Built once per activity. Both bars are inflated without a parent, then added to root
    	// with explicit rules: the bottom bar is aligned to the parent's bottom and the top bar to
    	// its top.
    	if (myWindow == null || activity != myWindow.getContext()){
    		final RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
    												ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT);
    		params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            View view = activity.getLayoutInflater().inflate(R.layout.bottom_main_menu, null);
            myWindow = (NavigationWindow) view.findViewById(R.id.bottom_main_menu);

            ImageView catalogueImageView = (ImageView) myWindow.findViewById(R.id.catalogue);
            catalogueImageView.setTag("toc");
            ImageView fontImageView = (ImageView) myWindow.findViewById(R.id.font);
            fontImageView.setTag("font");
            ImageView schedulImageView = (ImageView) myWindow.findViewById(R.id.schedule);
            schedulImageView.setTag("navigate");
            final ImageView day_night = (ImageView) myWindow.findViewById(R.id.day_night);
            View.OnClickListener l = new View.OnClickListener() {
                    public void onClick(View v) {
                    	
                    	// The tag is flipped before runAction, so the action that runs is named
                    	// after the new mode. A tag of "night" becomes "day" and runs "day"; any
                    	// other tag becomes "night" and runs "night".
                    	if(v == day_night){
    	            		  if(day_night.getTag() == "night"){
    	            			  day_night.setTag("day");
    	            			  day_night.setImageResource(R.drawable.day);
    	            		  }else{
    	            			  day_night.setTag("night");
    	            			  day_night.setImageResource(R.drawable.mode);
    	            		  }
                    	}
                        myFBReader.runAction((String)v.getTag());
                    }
            };
            day_night.setOnClickListener(l);
            catalogueImageView.setOnClickListener(l);
            fontImageView.setOnClickListener(l);
            schedulImageView.setOnClickListener(l);
            final RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
            												ViewGroup.LayoutParams.MATCH_PARENT,
                                                            ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            View topView = activity.getLayoutInflater().inflate(R.layout.top_main_menu, null);
            myWindowTop = (NavigationWindow) topView.findViewById(R.id.top_main_menu);
            
            ImageView backImageView = (ImageView) myWindowTop.findViewById(R.id.back);
            backImageView.setTag("cancelMenu");
            ImageView searchImageView = (ImageView) myWindowTop.findViewById(R.id.search);
            searchImageView.setTag("search");
            backImageView.setOnClickListener(l);
            searchImageView.setOnClickListener(l);
            
            // Must follow the assignment of myWindowTop, because getStatusBarHeight reads
            // resources through that view.
            params2.setMargins(0, getStatusBarHeight(), 0, 0);
            root.addView(myWindowTop, params2);
			root.addView(myWindow, params1);
        }
    }
    /**
     * Looks up the status bar height by reflection on the platform's internal dimension class. Any
     * failure is printed and yields 0, which leaves the top bar without a margin.
     */
    private int getStatusBarHeight() {
		int result = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object r = c.newInstance();
			int statusBarHeight = Integer.parseInt(c.getField("status_bar_height").get(r).toString());
			result = myWindowTop.getResources().getDimensionPixelSize(statusBarHeight);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}
    
    private volatile NavigationWindow myWindowTop;
    /**
     * True only when the text view's highlights include a bookmark highlight whose bookmark has no
     * note text. Highlights with notes are skipped, and a null or empty list gives false.
     */
    private boolean isLabeled() {
    	boolean ret = false;
		List<ZLTextHighlighting> list = myFBReader.getTextView().hilites;
		if (list != null && list.size() != 0) {
			Iterator<ZLTextHighlighting> iterator = list.iterator();
			while(iterator.hasNext()){
				ZLTextHighlighting hilite = iterator.next();
				if (hilite instanceof BookmarkHighlighting) {
					BookmarkHighlighting bookmarkHilite = (BookmarkHighlighting) hilite;
					if(bookmarkHilite.Bookmark.getNoteText()!=null)
						continue;
					ret = true;
					break;
				}
			}
		}
		return ret;
	}
    
    
    public String getId() {
            return ID;
    }

    protected void update() {
    }

    protected void show_() {
        if (myActivity != null) {
            createPanel(myActivity, myRoot);
        }
        if (myWindow != null) {
            // Forcing non-fullscreen keeps the status bar on screen while the menu is up, which
            // matches the top bar's status bar margin.
            myActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            myWindow.show();
            myWindowTop.show();
        }
        // Runs on every show, so the bookmark icon follows the highlights the text view holds at
        // that moment.
        showLabel();
    }
    
    /**
     * When a bookmark already exists, the icon shows as selected and has no click handler.
     * Otherwise a click switches the icon to selected, disables further clicks and runs the
     * "bookmarks" action.
     */
    private void showLabel(){
    	final ImageView label = (ImageView) myWindowTop.findViewById(R.id.label);
        if (isLabeled()) {
        	label.setImageResource(R.drawable.select_bookmark);
        	label.setOnClickListener(null);
        } else {
        	label.setImageResource(R.drawable.unselect_bookmark);
        	View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	label.setImageResource(R.drawable.select_bookmark);
            	label.setClickable(false);
            	 myFBReader.runAction("bookmarks");
            }
            };
            label.setOnClickListener(l);
        }
    }
    

    protected void hide_() {
        if (myWindow != null){
        	myWindow.hide();
        	myWindowTop.hide();
        }        
        // Clears the flag on every hide, even when the bars were never created.
        myActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }
}
