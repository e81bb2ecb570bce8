/*
 * Records usage statistics: most public methods stand for one user action and pass a block code,
 * an action code, a description and an optional extra string to onEvent. onEvent fills
 * statUrlFormat with version, school id, block, action, encoded timestamp and package name, picks
 * GET or POST by total length, and packs the result into a StatisticInfo together with the
 * username and school id from the StatisticsManager singleton. That record is handed to a service
 * in the same package through an intent, so this class itself does no network work and keeps no
 * state of its own beyond the format string.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import com.gartetor.statistics.StatisticsManager;
import com.gartetor.statistics.dao.StatisticInfo;

/**
 * 记录产品统计事件
 */
public class StatEvents {
    
    /**
     * Six placeholders are filled by onEvent in order: two integers (product id, unit id) then
     * four strings (appid, funName, timestamp, appSign). The field is public and not final, so it
     * can be replaced at run time, but a replacement must keep the same placeholder order and
     * types or String.format throws.
     */
    public static String statUrlFormat = "http://stats.example/tong.jsp?clientType=android&productId=%d&unitid=%d&appid=%s&funName=%s&timestamp=%s&appSign=%s";
    
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * 书架
     */

    /**
     * 打开书架
     */
    public static void onOpenBookShelf(Context context) {
        // Shelf events share the block code "tushu"; a null last argument means the event is sent
        // as a plain GET with nothing appended.
        onEvent(context, "tushu", "openbookshelf","打开书架", null);
    }
    
    /**
     * 学术资源
     */
    
    /**
     * 打开学术资源
     */
    public static void onOpenAcdemicResource(Context context) {
        // All academic-resource actions carry the same appid value "xueshuziyuan"; only funName
        // tells them apart in the URL.
        onEvent(context, "xueshuziyuan", "openacdemicresource", "打开学术资源", null);
    }
    
    /**
     * 打开收藏夹
     */
    public static void onOpenRssFavorite(Context context) {
        // Favorites is recorded under the "rss" block, the same block as the subscription events
        // below.
        onEvent(context, "rss", "openrssfavorite", "打开收藏夹", null);
    }
        
    /**
     * 查询馆藏
     */
    public static void onOpenLibraryCollectio(Context context) {
        // The funName string, not the method name, is what reaches the URL, so renaming a method
        // leaves recorded data unchanged.
        onEvent(context, "librarycollection", "openlibrarycollectio", "馆藏查询", null);
    }
    
    
    /**
     * 订阅
     */
    
    public static void onUseSubscribe(Context context) {
		onEvent(context, "rss", "usesubscribe",
				"打开订阅频道", null);
    }
    
    /**
     * 编辑订阅
     */
    public static void onEditSubscribe(Context context) {
		onEvent(context, "rss", "editsubscribe",
				"编辑订阅", null);
    }
    
    /**
     * 离线下载
     */
    public static void onDownloadSubscribe(Context context) {
		onEvent(context, "rss", "downloadsubscribe",
				"离线下载", null);
    }
    
    /**
     * 阅读订阅
     */
    public static void onReadSubscribe(Context context, String url) {
		// The subscription URL is passed as extraParams and appended unencoded after "&", so its
		// own "&" and "=" characters act as query separators in the resulting GET URL.
		onEvent(context, "rss", "readsubscribe",
				"阅读订阅", url);
    }
    
   /**
    * 阅读报纸APP
    */
   public static void onReadNewspaperApp(Context context, String newspaper) {
		onEvent(context, "baozhi", "readnewspaperapp",
				"阅读报纸app", newspaper);
    }
       
    /**
     * 清理缓存
     */
    public static void onClearCache(Context context) {
		// The only event recorded under the "setting" block.
		onEvent(context, "setting", "clearcache",
				"清理缓存", null);
    }
    
    /**
     * 添加订阅
     */
    public static void onAddSubscribe(Context context) {
		onEvent(context, "rss", "addsubscribe",
				"添加订阅", null);
    }


    /**
     * 应用更新
     */
    public static void onAppUpdate(Context context) {
		// An empty block code still leaves "appid=" in the query with no value; every event below
		// that passes "" does the same.
		onEvent(context, "", "appupdate",
				"应用更新", null);
    }

    /**
     * 从最近阅读打开图书
     *
     * @param context
     */
    public static void onBookRecent(Context context) {
		onEvent(context, "tushu", "bookrecent",
				"从最近阅读打开图书", null);
    }

    /**
     * 书架将图书转移分类
     *
     * @param context
     */
    public static void onBsMoveBook(Context context) {
		onEvent(context, "tushu", "bsmovebook",
				"书架将图书转移分类", null);
    }

    /**
     * 书架添加图书分类
     *
     * @param context
     */
    public static void onBsAddBookCategory(Context context) {
		onEvent(context, "tushu", "bsaddbookcategory",
				"书架添加图书分类", null);
    }

    /**
     * 书架本地阅读图书
     *
     * @param context
     */
    public static void onBsReadBook(Context context, String book) {
		// The book string travels as extraParams, like the URLs of the online-reading events.
		onEvent(context, "tushu", "bsreadbook",
				"本地阅读图书", book);
    }

    /**
     * 书架移除图书
     *
     * @param context
     */
    public static void onBsRemoveBook(Context context) {
		onEvent(context, "tushu", "bsremovebook",
				"书架移除图书", null);
    }

    /**
     * 书架手动排序
     *
     * @param context
     */
    public static void onBsSort(Context context) {
		onEvent(context, "tushu", "bssort",
				"书架手动排序", null);
    }

    /**
     * 下载视频
     *
     * @param context
     */
    public static void onDownloadVideo(Context context) {
		onEvent(context, "xueshuziyuan", "downloadvideo",
				"下载视频", null);
    }

    /**
     * 下载论文
     *
     * @param context
     */
    public static void onDownloadDiss(Context context) {
		onEvent(context, "xueshuziyuan", "downloaddiss",
				"下载论文", null);
    }

    /**
     * 下载报纸
     *
     * @param context
     */
    public static void onDownloadNewspaper(Context context) {
		onEvent(context, "xueshuziyuan", "downloadnewspaper",
				"下载报纸", null);
    }

    /**
     * 下载期刊
     *
     * @param context
     */
    public static void onDownloadJournal(Context context) {
		onEvent(context, "xueshuziyuan", "downloadjournal",
				"下载期刊", null);
    }

    /**
     * 下载图书
     *
     * @param context
     */
    public static void onDownloadBook(Context context, String book) {
		onEvent(context, "xueshuziyuan", "downloadbook",
				"下载图书", book);
    }

   /**
    * 阅读器
    */

    /**
     * 使用标注列表
     *
     * @param context
     */
    public static void onAnnoList(Context context) {
		onEvent(context, "reader", "annolist",
				"使用标注列表", null);
    }
    /**
     * 使用书签实现定位
     *
     * @param context
     */
    public static void onUseBookMark(Context context) {
        onEvent(context, "reader", "usebookmark",
                "使用书签定位", null);
        // Besides sending the event, this and several annotation events also write a line through
        // LogUtil at error level.
        LogUtil.e("onUseBookMark");
    }

    /**
     * 添加书签
     *
     * @param context
     */
    public static void onAddBookMark(Context context) {
		onEvent(context, "reader", "addbookmark",
				"添加书签", null);
    }

    /**
     * 标注选择线宽
     *
     * @param context
     */
    public static void onAnnoChangeLine(Context context) {
        onEvent(context, "reader", "annochangeline",
                "标注选择线宽", null);
        LogUtil.e("onAnnoChangeLine");
    }
    /**
     * 标注自由线
     *
     * @param context
     */
    public static void onAnnoLiberaline(Context context) {
        onEvent(context, "reader", "annoliberaline",
                "标注自由线", null);
        LogUtil.e("onAnnoLiberaline");
    }
    public static void onAnnoChangeColor(Context context) {
        onEvent(context, "reader", "annochangecolor",
				"标注选择颜色", null);
        LogUtil.e("onAnnoChangeColor");
    }
    /***
     * 标注超链接
     */
    public static void onAnnohLink(Context context) {
		onEvent(context, "reader", "onAnnohLink",
				"标注超链接", null);
        LogUtil.e("onAnnohLink");
    }
    /**
     * 标注高亮区域
     *
     * @param context
     */
    public static void onAnnoHighLight(Context context) {
		onEvent(context, "reader", "annohighlight",
				"标注高亮区域", null);
    }

    /**
     * 标注高亮
     *
     * @param context
     */
    public static void onAnnoBrush(Context context) {
		onEvent(context, "reader", "annobrush",
				"标注高亮", null);
    }

    /**
     * 标注直线
     *
     * @param context
     */
    public static void onAnnoLine(Context context) {
		onEvent(context, "reader", "annoline",
				"标注直线", null);
    }

    /**
     * 使用批注
     *
     * @param context
     */
    public static void onAnnoNote(Context context) {
		onEvent(context, "reader", "annonote",
				"使用批注", null);
    }

    /**
     * 使用图书目次跳转
     *
     * @param context
     */
    public static void onBookContents(Context context) {
		onEvent(context, "reader", "bookcontents",
				"使用图书目次跳转", null);
    }

    /**
     * 学术资源
     */

    /**
     * 学术资源播放在线视频
     *
     * @param context
     */
    public static void onPlayVideoOnLine(Context context, String url) {
		// funName "playVideo" is shared with the open-course and video playback events below; the
		// appid block is what separates them.
		onEvent(context, "xueshuziyuan", "playVideo",
				"学术资源在线播放视频", url);
    }

    /**
     * 学术资源阅读在线论文
     *
     * @param context
     */
    public static void onReadDissOnLine(Context context, String url) {
		onEvent(context, "xueshuziyuan", "readdissonline",
				"在线阅读论文", url);
    }

    /**
     * 学术资源阅读在线报纸
     *
     * @param context
     */
    public static void onReadNewspaperOnLine(Context context, String url) {
		onEvent(context, "xueshuziyuan", "readnewspaperonline",
				"在线阅读报纸", url);
    }

    /**
     * 学术资源阅读在线期刊
     *
     * @param context
     */
    public static void onReadJournalOnLine(Context context, String url) {
		onEvent(context, "xueshuziyuan", "readjournalonline",
				"在线阅读期刊", url);
    }

    /**
     * 学术资源阅读在线章节
     *
     * @param context
     */
    public static void onReadChapterOnLine(Context context, String url) {
		onEvent(context, "xueshuziyuan", "readchapteronline",
				"在线阅读章节", url);
    }

    /**
     * 学术资源阅读在线图书
     *
     * @param context
     */
    public static void onReadBookOnLine(Context context, String url) {
		onEvent(context, "xueshuziyuan", "readbookonline",
				"在线阅读图书", url);
    }

    /**
     * 学术资源视频分类浏览
     *
     * @param context
     */
    public static void onVideoBrowse(Context context) {
        onEvent(context, "xueshuziyuan", "videobrowse",
                "学术资源视频分类浏览", null);
    }

    /**
     * 学术资源报纸分类浏览
     *
     * @param context
     */
    public static void onNewspaperBrowse(Context context) {
        onEvent(context, "xueshuziyuan", "newspaperbrowse",
                "学术资源报纸分类浏览", null);
    }

    /**
     * 学术资源期刊分类浏览
     *
     * @param context
     */
    public static void onJournalBrowse(Context context) {
        onEvent(context, "xueshuziyuan", "journalbrowse",
                "学术资源期刊分类浏览", null);
    }

    /**
     * 学术资源图书分类浏览
     *
     * @param context
     */
    public static void onBookBrowse(Context context) {
        onEvent(context, "xueshuziyuan", "bookbrowse",
                "学术资源图书分类浏览", null);
    }

    /**
     * 扫描条码手动输入
     */
    public static void onScanBarcodeManual(Context context) {
    }

    /**
     * 扫描条码
     */
    public static void onScanBarcode(Context context) {
		onEvent(context, "", "scanbarcode",
				"扫描条码", null);
    }

    /**
     * 通过全文检索搜索
     */
    public static void onSearchWeb(Context context) {
    }

    /**
     * 学术资源搜索视频
     */
    public static void onSearchVideo(Context context) {
		onEvent(context, "xueshuziyuan", "searchvideo",
				"学术资源搜索视频", null);
    }

    /**
     * 通过资讯搜索
     */
    public static void onSearchNews(Context context) {
    }

    /**
     * 学术资源搜索学位论文
     */
    public static void onSearchDissertation(Context context) {
        onEvent(context, "xueshuziyuan", "searchdissertation",
                "学术资源搜索学位论文", null);
    }

    /**
     * 学术资源搜索报纸
     */
    public static void onSearchNewspaper(Context context) {
        onEvent(context, "xueshuziyuan", "searchnewspaper",
                "学术资源搜索报纸", null);
    }

    /**
     * 学术资源搜索期刊
     */
    public static void onSearchJournal(Context context) {
        onEvent(context, "xueshuziyuan", "searchjournal",
                "学术资源搜索期刊", null);
    }

    /**
     * 学术资源搜索章节
     */
    public static void onSearchChapter(Context context) {
        onEvent(context, "xueshuziyuan", "searchchapter", "学术资源搜索章节",
                null);
    }

    /**
     * 学术资源搜索图书
     */
    public static void onSearchBook(Context context) {
		onEvent(context, "xueshuziyuan", "searchbook",
				"学术资源搜索图书", null);
    }

    /**
     * 选择单位
     */
    public static void onSelectUnit(Context context) {
		onEvent(context, "", "selectunit",
				"选择单位", null);
    }

    /**
     * 打开特定app
     * @param appid 特定app的appId
     */
    public static void onOpenApp(Context context, String appid){
		// The caller's appid takes the place of the block code, so the opened app's identifier
		// goes into the appid field while funName stays "openapp".
		onEvent(context, appid, "openapp",
				"打开特定app", null);
    }

    public static void onOpenCourseShowVideo(final Context context, final String url) {
        onEvent(context, "gongkaike", "playVideo",
                "播放公开课视频", url);
    }

    public static void onOpenCourseDownloadVideo(final Context context, final String url) {
		onEvent(context, "gongkaike", "downVideo",
				"下载公开课视频", url);
    }

    public static void onVideoPlayVideo(final Context context, final String url) {
		// Same funName and same info text as the open-course playback; since info never enters the
		// request, the block "shipin" is the only difference in what is sent.
		onEvent(context, "shipin", "playVideo",
				"播放公开课视频", url);
    }

    public static void onListenAudio(final Context context, final String url) {
        // Audio playback has its own block and funName "playAudio"; the audio URL rides as
        // extraParams.
        onEvent(context, "youshengduwu", "playAudio",
                "播放有声读物", url);
    }
    
    /**
     * 启动应用
     */
    public static void onStartApplication(Context context) {
		// Start and exit, like the account and settings events below, use an empty block code and
		// send no extras.
		onEvent(context, "", "startapplication",
				"启动应用", null);
    }
    
    /**
     * 退出应用
     */
    public static void onExitApplication(Context context) {
		onEvent(context, "", "exitapplication",
				"退出应用", null);
    }
    
    /**
     * 用户登录
     */
    public static void onUserLogin(Context context) {
		onEvent(context, "", "userlogin",
				"用户登录", null);
    }
    
    /**
     * 用户退出
     */
    public static void onUserLogout(Context context) {
		onEvent(context, "", "userlogout",
				"用户退出", null);
    }
    
    /**
     * 打开扫描历史
     */
    public static void onOpenScanHistory(Context context) {
		onEvent(context, "", "openscanhistory",
				"打开扫描历史", null);
    }
    
    /**
     * 打开借阅信息
     */
    public static void onOpenBorrowInfo(Context context) {
		onEvent(context, "", "openborrowinfo",
				"打开借阅信息", null);
    }
    
    /**
     * 打开绑定账户
     */
    public static void onOpenBindAccount(Context context) {
		onEvent(context, "", "openbindaccount",
				"打开绑定账户", null);
    }
    
    /**
     * 绑定腾讯微博
     */
    public static void onBindTencentWeibo(Context context) {
		onEvent(context, "", "bindtencentweibo",
				"绑定腾讯微博", null);
    }
    
    /**
     * 解绑腾讯微博
     */
    public static void onUnbindTencentWeibo(Context context) {
		onEvent(context, "", "unbindtencentweibo",
				"解绑腾讯微博", null);
    }
    
    /**
     * 绑定新浪微博
     */
    public static void onBindSinaWeibo(Context context) {
		onEvent(context, "", "bindsinaweibo",
				"绑定新浪微博", null);
    }
    
    /**
     * 解绑新浪微博
     */
    public static void onUnbindSinaWeibo(Context context) {
		onEvent(context, "", "unbindsinaweibo",
				"解绑新浪微博", null);
    }
    
    /**
     * 绑定人人
     */
    public static void onBindRenRen(Context context) {
		onEvent(context, "", "bindrenren",
				"绑定人人", null);
    }
    
    /**
     * 解绑人人
     */
    public static void onUnbindRenRen(Context context) {
		onEvent(context, "", "unbindrenren",
				"解绑人人", null);
    }
    
    /**
     * 调节亮度
     */
    public static void onChangeLightness(Context context) {
		onEvent(context, "", "changelightness",
				"调节亮度", null);
    }
    
    /**
     * 改变主题风格
     */
    public static void onChangeThemeStyle(Context context) {
		onEvent(context, "", "changethemestyle",
				"改变主题风格", null);
    }
    
    /**
     * 提交意见反馈
     */
    public static void onSubmitSuggestion(Context context) {
		onEvent(context, "", "submitsuggestion",
				"提交意见反馈", null);
    }
    
    /**
     * 检测更新
     */
    public static void onCheckUpdate(Context context) {
		onEvent(context, "", "checkupdate",
				"检测更新", null);
    }
    
    /**
     * 打客服电话
     */
    public static void onCallUs(Context context) {
		onEvent(context, "", "callus",
				"打客服电话", null);
    }
    
    /**
     * 给客服发邮件
     */
    public static void onEmailUs(Context context) {
		onEvent(context, "", "emailus",
				"给客服发邮件", null);
    }
    
    /**
     * 微博@我们
     */
    public static void onAtUs(Context context) {
		onEvent(context, "", "atus",
				"微博@我们", null);
    }
    
    /**
     * 修改账户信息
     */
    public static void onChangeAccountInfo(Context context) {
		onEvent(context, "", "changeaccountinfo",
				"修改账户信息", null);
    }
    
    /**
     * 切换到后台
     */
    public static void onSwitchToBackground(Context context) {
		onEvent(context, "", "switchtobackground",
				"切换到后台", null);
    }
    
    /**
     * 切换到前台
     */
    public static void onSwitchToForeground(Context context) {
		onEvent(context, "", "switchtoforeground",
				"切换到前台", null);
    }
    
    /**
     * 添加书源
     */
    public static void onAddOpds(Context context) {
		onEvent(context, "", "addopds",
				"添加书源", null);
    }
    
    /**
     * 删除书源
     */
    public static void onRemoveOpds(Context context) {
		onEvent(context, "", "removeopds",
				"删除书源", null);
    }
    
    /**
     * 获取设备信息
     */
    public static void onGetDeviceInfo(Context context, String strInfo) {
        // The device-info string can be long; if URL plus this string passes 8182 characters,
        // onEvent switches to POST and sends it separately from the URL.
        onEvent(context, "", "getDeviceInfo",
                "获取设备信息", strInfo);
    }
    
    /**
     * 记录统计，交给统计服务发送统计url
     * @param context
     * @param appid 大概念block，比如tushu（图书）
     * @param funName 操作描述英文
     * @param info 操作描述中文
     * @param extraParams 额外参数，过长时以POST方式发送
     */
    public static void onEvent(Context context, String appid, String funName, String info, String extraParams){
		long time = System.currentTimeMillis();
		// Android's DateFormat renders the time in the device's time zone, down to seconds; the
		// result contains a space and colons, which is why only this value goes through the
		// encoder below.
		String strTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", time)
				.toString();
		// productId takes AppConfig.version, unitid takes the licence's school id, and appSign
		// is the package name. Only the timestamp is encoded, so appid and funName must not
		// contain &, = or spaces. The info argument never enters the request.
		String url = String.format(statUrlFormat, AppConfig.version, StatisticsManager.getInstance(context.getApplicationContext()).getSchoolId(), appid, funName, CoverDownloader.encodeParamter(strTime), context.getPackageName());

		// The action string is built from the package name, so it differs for every application
		// package that includes this class.
		final String ACTION = context.getPackageName()+".addStatistic";
		Intent mIntent = new Intent(ACTION);
		// Pinning the intent to this package makes it explicit, which newer Android releases
		// require for startService, and keeps other apps from receiving the statistic.
		mIntent.setPackage(context.getPackageName());
		
		StatisticInfo statsticInfo = new StatisticInfo();
		// 参数过长时改用POST，避免url超长
		if (extraParams != null && (url.length() + extraParams.length() > 8182)){
			statsticInfo.setUrl(url);
			statsticInfo.setParams(extraParams);
			statsticInfo.setMethod("POST");
		} else if (extraParams != null){
			// extraParams is appended as is, so whatever it contains becomes part of the query
			// string.
			statsticInfo.setUrl(url+"&"+extraParams);
			statsticInfo.setMethod("GET");
		} else {
			statsticInfo.setUrl(url);
			statsticInfo.setMethod("GET");
		}
		StatisticsManager statisticsManager = StatisticsManager.getInstance(context.getApplicationContext());
		// Username and school id are copied onto the record alongside the URL, taken from the same
		// singleton that supplied the school id placed in the URL.
		statsticInfo.setUsername(statisticsManager.getUsername());
		statsticInfo.setSchoolId(statisticsManager.getSchoolId());
		// The record goes into the intent under the key "StatisticInfo", which the putExtra
		// overload accepts only for Parcelable or Serializable values.
		mIntent.putExtra("StatisticInfo", statsticInfo);
		// onEvent returns right after startService and learns nothing about whether the statistic
		// was actually sent.
		context.startService(mIntent);
    }
}
