/*
 * Maps a school type and a homework-category string to a HomeworkType constant. Each constant
 * bundles up to seven implementation classes for one kind of homework: manager, content manager,
 * answer manager, cache manager, activity controller, view, and HTML resource action.
 * getHomeworkType only picks the constant. The enum's public fields hold Class objects rather than
 * instances, so nothing in this file creates any component. The fields are public and not final,
 * and each enum constant is a single shared instance, so a reassignment anywhere is seen by every
 * later reader of that constant.
 */
package elearning.base.course.homework;

import elearning.base.common.App;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;
import elearning.base.course.homework.base.manager.BaseHomeworkAnswerManager;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;
import elearning.base.course.homework.base.manager.BaseHomeworkManager;
import elearning.base.course.homework.base.view.item.AutoloadHomeworkView;
import elearning.base.course.homework.base.view.item.BaseHomeworkView;
import elearning.base.course.homework.base.view.item.NormalHomeworkView;
import elearning.base.course.homework.dllg.view.HomeworkItemView;
import elearning.base.course.homework.dzkd.logic.DZKD_HomeworkActivityController;
import elearning.base.course.homework.dzkd.manager.DZKD_HomeworkCacheManager;
import elearning.base.course.homework.dzkd.manager.DZKD_HomeworkContentManager;
import elearning.base.course.homework.dzkd.manager.DZKD_HomeworkManager;
import elearning.base.course.homework.dzkd.manager.DZKD_HtmlReloverAction;
import elearning.base.course.homework.dzkd.view.DZKD_HomeworkView;
import elearning.base.course.homework.qsxt.logic.QSXT_HomeworkActivityController;
import elearning.base.course.homework.qsxt.logic.QSXT_QMKS_HomeworkActivityController;
import elearning.base.course.homework.qsxt.manager.QSXT_HomeworkCacheManager;
import elearning.base.course.homework.qsxt.manager.QSXT_HomeworkContentManager;
import elearning.base.course.homework.qsxt.manager.QSXT_HomeworkManager;
import elearning.base.course.homework.qsxt.manager.QSXT_HtmlReloverAction;
import elearning.base.course.homework.qsxt.manager.QSXT_QMKS_HomeworkCacheManager;
import elearning.base.course.homework.qsxt.manager.QSXT_QMKS_HomeworkContentManager;
import elearning.base.course.homework.qsxt.manager.QSXT_QMKS_HomeworkManager;
import elearning.base.course.homework.qsxt.view.QSXT_QMKS_HomeworkView;
import elearning.base.course.homework.whdx.logic.WHDX_HomeworkActivityController;
import elearning.base.course.homework.whdx.manager.WHDX_HomeworkCacheManager;
import elearning.base.course.homework.whdx.manager.WHDX_HomeworkContentManager;
import elearning.base.course.homework.whdx.manager.WHDX_HomeworkManager;
import elearning.base.course.homework.whdx.manager.WHDX_HtmlReloverAction;
import elearning.base.course.homework.whdx.view.WHDX_HomeworkView;
import elearning.base.course.homework.xbgy.logic.XBGY_HomeworkActivityController;
import elearning.base.course.homework.xbgy.logic.XBGY_XTJ_HomeworkActivityController;
import elearning.base.course.homework.xbgy.manager.XBGY_HtmlReloverAction;
import elearning.base.course.homework.xbgy.manager.xtj.XBGY_XTJ_HomeworkContentManager;
import elearning.base.course.homework.xbgy.manager.xtj.XBGY_XTJ_HomeworkManager;
import elearning.base.course.homework.xbgy.manager.zjcs.XBGY_ZJCS_HomeworkCacheManager;
import elearning.base.course.homework.xbgy.manager.zjcs.XBGY_ZJCS_HomeworkContentManager;
import elearning.base.course.homework.xbgy.manager.zjcs.XBGY_ZJCS_HomeworkManager;
import elearning.base.course.homework.xncj.manager.HomeworkActivityController;
import elearning.base.course.homework.xncj.manager.HomeworkCacheManager;
import elearning.base.course.homework.xncj.manager.HomeworkContentManager;
import elearning.base.course.homework.xncj.manager.HomeworkManager;
import elearning.base.course.homework.xncj.manager.HtmlReloverAction;
import elearning.base.course.homework.xnjd.logic.XNJD_HomeworkActivityController;
import elearning.base.course.homework.xnjd.manager.XNJD_HomeworkAnswerManager;
import elearning.base.course.homework.xnjd.manager.XNJD_HomeworkCacheManager;
import elearning.base.course.homework.xnjd.manager.XNJD_HomeworkContentManager;
import elearning.base.course.homework.xnjd.manager.XNJD_HomeworkManager;
import elearning.base.course.homework.xnjd.manager.XNJD_HtmlReloverAction;
import elearning.base.course.homework.xnjd.view.XNJD_HomeworkView;
import elearning.base.course.homework.zgdz.logic.ZGDZ_JDZY_HomeworkActivityController;
import elearning.base.course.homework.zgdz.logic.ZGDZ_ZHCS_HomeworkActivityController;
import elearning.base.course.homework.zgdz.manager.ZGDZ_HomeworkAnswerManager;
import elearning.base.course.homework.zgdz.manager.ZGDZ_HomeworkContentManager;
import elearning.base.course.homework.zgdz.manager.ZGDZ_HtmlReloverAction;
import elearning.base.course.homework.zgdz.manager.jdzy.ZGDZ_JDZY_HomeworkCacheManager;
import elearning.base.course.homework.zgdz.manager.jdzy.ZGDZ_JDZY_HomeworkManager;
import elearning.base.course.homework.zgdz.manager.zhcs.ZGDZ_ZHCS_HomeworkCacheManager;
import elearning.base.course.homework.zgdz.manager.zhcs.ZGDZ_ZHCS_HomeworkManager;
import elearning.base.course.homework.zgdz.view.ZGDZ_JDZY_HomeworkView;
import elearning.base.course.homework.zsdx.logic.ZSDX_HomeworkActivityController;
import elearning.base.course.homework.zsdx.logic.ZSDX_ZJLX_HomeworkActivityController;
import elearning.base.course.homework.zsdx.manager.ZSDX_HtmlReloverAction;
import elearning.base.course.homework.zsdx.manager.kczy.ZSDX_KCZY_HomeworkCacheManager;
import elearning.base.course.homework.zsdx.manager.kczy.ZSDX_KCZY_HomeworkContentManager;
import elearning.base.course.homework.zsdx.manager.kczy.ZSDX_KCZY_HomeworkManager;
import elearning.base.course.homework.zsdx.manager.wjdc.ZSDX_WJDC_HomeworkCacheManager;
import elearning.base.course.homework.zsdx.manager.wjdc.ZSDX_WJDC_HomeworkContentManager;
import elearning.base.course.homework.zsdx.manager.wjdc.ZSDX_WJDC_HomeworkManager;
import elearning.base.course.homework.zsdx.manager.zjlx.ZSDX_ZJLX_HomeworkCacheManager;
import elearning.base.course.homework.zsdx.manager.zjlx.ZSDX_ZJLX_HomeworkContentManager;
import elearning.base.course.homework.zsdx.manager.zjlx.ZSDX_ZJLX_HomeworkManager;
import elearning.base.course.homework.zsdx.view.ZSDX_HomeworkView;
import elearning.base.more.exam.simulation.base.manager.QS_HtmlReloverAction;
import elearning.base.more.exam.simulation.err.logic.QSERR_HomeworkActivityController;
import elearning.base.more.exam.simulation.err.manager.QSERR_EN_HomeworkManager;
import elearning.base.more.exam.simulation.err.manager.QSERR_HomeworkCacheManager;
import elearning.base.more.exam.simulation.err.manager.QSERR_HomeworkContentManager;
import elearning.base.more.exam.simulation.err.manager.QSERR_PC_HomeworkManager;
import elearning.base.more.exam.simulation.sim.logic.QSSIM_HomeworkActivityController;
import elearning.base.more.exam.simulation.sim.manager.QSSIM_EN_HomeworkManager;
import elearning.base.more.exam.simulation.sim.manager.QSSIM_HomeworkAnswerManager;
import elearning.base.more.exam.simulation.sim.manager.QSSIM_HomeworkCacheManager;
import elearning.base.more.exam.simulation.sim.manager.QSSIM_HomeworkContentManager;
import elearning.base.more.exam.simulation.sim.manager.QSSIM_PC_HomeworkManager;

/**
 * Holds only a static lookup method and the nested enum, so it keeps no per-instance state of its
 * own.
 */
public class HomeworkTypeFactory {

    /*
     *
     * 获取作业类型
     */
    public static HomeworkType getHomeworkType(App.SchoolType schoolType,String type) {

        // Stays null whenever no branch assigns a value, for example ZGDZ with "kczy", ZSDX with
        // "xtj", or JLDX with any string, so callers must be ready for a null result.
        HomeworkType homeworkType = null;

        // Switching on an enum reference throws NullPointerException if schoolType is null. Any
        // SchoolType value without a case below skips the switch and returns null.
        switch (schoolType) {
            case ZGDZ:
                // Here and in the ZSDX, XBGY and QSXT branches, type must be non-null because
                // equals is called on it. The match is exact and case-sensitive, so "ZHCS" does
                // not select ZGDZ_ZHCS and falls through to null.
                if(type.equals("zhcs"))homeworkType = HomeworkType.ZGDZ_ZHCS;
                else if (type.equals("jdzy"))homeworkType = HomeworkType.ZGDZ_JDZY;
                break;
            case ZSDX:
                // ZSDX accepts exactly three category strings; any other value leaves the result
                // null rather than choosing a default.
                if(type.equals("zjlx"))homeworkType = HomeworkType.ZSDX_ZJLX;
                else if (type.equals("kczy"))homeworkType = HomeworkType.ZSDX_KCZY;
                else if (type.equals("wjdc"))homeworkType = HomeworkType.ZSDX_WJDC;
                break;
            case XBGY:
                // Unlike ZGDZ and ZSDX, XBGY has a fallback: "xtj" gives XBGY_XTJ and every other
                // non-null string gives XBGY, so this branch never yields null.
                if(type.equals("xtj"))homeworkType = HomeworkType.XBGY_XTJ;
                else homeworkType = HomeworkType.XBGY;
                break;
            case QSXT:
                // QSXT is assigned before the string tests, so an unknown category still yields
                // QSXT. The "kczy" test reassigns the same value, and only "qmks" changes it, to
                // QSXT_QMKS. The first equals call still requires type to be non-null.
                homeworkType = HomeworkType.QSXT;
                if(type.equals("kczy"))homeworkType = HomeworkType.QSXT;
                else if (type.equals("qmks"))homeworkType = HomeworkType.QSXT_QMKS;
                break;
            // From here down, each school maps to a single constant, and the category string is
            // ignored, so a null type is harmless in these branches.
            case XNCJ:
                homeworkType = HomeworkType.XNCJ;
                break;
            case DZKD:
                homeworkType = HomeworkType.DZKD;
                break;
            case WHDX:
                homeworkType = HomeworkType.WHDX;
                break;
            case DLLG:
                homeworkType = HomeworkType.DLLG;
                break;
            case ZGNY:
                homeworkType = HomeworkType.ZGNY;
                break;
            case SCDX:
                homeworkType = HomeworkType.SCDX;
                break;
            case XNJD:
                homeworkType = HomeworkType.XNJD;
                break;
            // JLDX has a case but assigns nothing, so it returns null even though a JLDX constant
            // exists in the enum; this method never returns the JLDX constant.
            case JLDX:
                break;
        }

        // Result is either a constant chosen above or null; the enum constants QSSIM_EN, QSSIM_PC,
        // QSERR_EN and QSERR_PC are never returned by this method.
        return  homeworkType;
    }

    //作业管理器
    //作业内容管理器
    //作业答案管理器
    //作业缓存管理器
    //作业控制器
    //作业视图
    //HTML资源处理动作
    public enum HomeworkType {

        /**
         * Each constant passes its classes in constructor parameter order, so the third slot is
         * always the answer manager. QSSIM_EN and QSSIM_PC differ only in their first slot, the
         * manager; all other slots are shared. They are among the five constants with a non-null
         * answer manager, together with QSSIM_PC, XNJD, ZGDZ_JDZY and ZGDZ_ZHCS.
         */
        QSSIM_EN(QSSIM_EN_HomeworkManager.class
                ,QSSIM_HomeworkContentManager.class
                ,QSSIM_HomeworkAnswerManager.class
                ,QSSIM_HomeworkCacheManager.class
                ,QSSIM_HomeworkActivityController.class
                ,NormalHomeworkView.class
                ,QS_HtmlReloverAction.class),

        QSSIM_PC(QSSIM_PC_HomeworkManager.class
                ,QSSIM_HomeworkContentManager.class
                ,QSSIM_HomeworkAnswerManager.class
                ,QSSIM_HomeworkCacheManager.class
                ,QSSIM_HomeworkActivityController.class
                ,NormalHomeworkView.class
                ,QS_HtmlReloverAction.class),

        /**
         * The QSERR pair mirrors the QSSIM pair but passes null for the answer manager, so code
         * reading homeworkAnswerManagerClass for these types gets null. The two differ only in
         * their manager class.
         */
        QSERR_EN(QSERR_EN_HomeworkManager.class
                ,QSERR_HomeworkContentManager.class
                ,null
                ,QSERR_HomeworkCacheManager.class
                ,QSERR_HomeworkActivityController.class
                ,NormalHomeworkView.class
                ,QS_HtmlReloverAction.class),

        QSERR_PC(QSERR_PC_HomeworkManager.class
                ,QSERR_HomeworkContentManager.class
                ,null
                ,QSERR_HomeworkCacheManager.class
                ,QSERR_HomeworkActivityController.class
                ,NormalHomeworkView.class
                ,QS_HtmlReloverAction.class),

        /**
         * XNJD supplies its own class for every slot, including an answer manager, which most
         * school-level constants leave null.
         */
        XNJD(XNJD_HomeworkManager.class
           ,XNJD_HomeworkContentManager.class
           ,XNJD_HomeworkAnswerManager.class
           ,XNJD_HomeworkCacheManager.class
                ,XNJD_HomeworkActivityController.class
                ,XNJD_HomeworkView.class
                ,XNJD_HtmlReloverAction.class),

        /**
         * ZGDZ_JDZY and ZGDZ_ZHCS share the content manager, answer manager and HTML action. They
         * differ in manager, cache manager, controller and view: JDZY has its own view, while ZHCS
         * uses the generic NormalHomeworkView.
         */
        ZGDZ_JDZY(ZGDZ_JDZY_HomeworkManager.class
                 ,ZGDZ_HomeworkContentManager.class
                 ,ZGDZ_HomeworkAnswerManager.class
                 ,ZGDZ_JDZY_HomeworkCacheManager.class
                 ,ZGDZ_JDZY_HomeworkActivityController.class
                 ,ZGDZ_JDZY_HomeworkView.class
                 ,ZGDZ_HtmlReloverAction.class),

        ZGDZ_ZHCS(ZGDZ_ZHCS_HomeworkManager.class
                  ,ZGDZ_HomeworkContentManager.class
                  ,ZGDZ_HomeworkAnswerManager.class
                  ,ZGDZ_ZHCS_HomeworkCacheManager.class
                  ,ZGDZ_ZHCS_HomeworkActivityController.class
                  ,NormalHomeworkView.class
                  ,ZGDZ_HtmlReloverAction.class),

        /**
         * DZKD and WHDX follow the same per-school pattern: a dedicated class in each slot except
         * the answer manager, which is null.
         */
        DZKD(DZKD_HomeworkManager.class
            ,DZKD_HomeworkContentManager.class
            ,null
            ,DZKD_HomeworkCacheManager.class
            ,DZKD_HomeworkActivityController.class
            ,DZKD_HomeworkView.class
            ,DZKD_HtmlReloverAction.class),

        WHDX(WHDX_HomeworkManager.class
            ,WHDX_HomeworkContentManager.class
            ,null
            ,WHDX_HomeworkCacheManager.class
            ,WHDX_HomeworkActivityController.class
            ,WHDX_HomeworkView.class
            ,WHDX_HtmlReloverAction.class),

        /**
         * XBGY is backed by the ZJCS manager, content manager and cache classes, but its
         * controller and HTML action come from the school-level XBGY package.
         */
        XBGY(XBGY_ZJCS_HomeworkManager.class
            ,XBGY_ZJCS_HomeworkContentManager.class
            ,null
            ,XBGY_ZJCS_HomeworkCacheManager.class
            ,XBGY_HomeworkActivityController.class
            ,NormalHomeworkView.class
            ,XBGY_HtmlReloverAction.class),

        /**
         * XBGY_XTJ reuses XBGY's ZJCS cache manager and HTML action. It has its own manager,
         * content manager and controller, and uses AutoloadHomeworkView instead of
         * NormalHomeworkView.
         */
        XBGY_XTJ(XBGY_XTJ_HomeworkManager.class
                ,XBGY_XTJ_HomeworkContentManager.class
                ,null
                ,XBGY_ZJCS_HomeworkCacheManager.class
                ,XBGY_XTJ_HomeworkActivityController.class
                ,AutoloadHomeworkView.class
                ,XBGY_HtmlReloverAction.class),

        /**
         * All three ZSDX constants share ZSDX_HomeworkView and ZSDX_HtmlReloverAction. WJDC and
         * KCZY also share ZSDX_HomeworkActivityController, while ZJLX has its own controller.
         */
        ZSDX_WJDC(ZSDX_WJDC_HomeworkManager.class
                 ,ZSDX_WJDC_HomeworkContentManager.class
                 ,null
                 ,ZSDX_WJDC_HomeworkCacheManager.class
                 ,ZSDX_HomeworkActivityController.class
                 ,ZSDX_HomeworkView.class
                 ,ZSDX_HtmlReloverAction.class),

        ZSDX_ZJLX(ZSDX_ZJLX_HomeworkManager.class
            ,ZSDX_ZJLX_HomeworkContentManager.class
            ,null
            ,ZSDX_ZJLX_HomeworkCacheManager.class
            ,ZSDX_ZJLX_HomeworkActivityController.class
            ,ZSDX_HomeworkView.class
            ,ZSDX_HtmlReloverAction.class),

        ZSDX_KCZY(ZSDX_KCZY_HomeworkManager.class
            ,ZSDX_KCZY_HomeworkContentManager.class
            ,null
            ,ZSDX_KCZY_HomeworkCacheManager.class
            ,ZSDX_HomeworkActivityController.class
            ,ZSDX_HomeworkView.class
            ,ZSDX_HtmlReloverAction.class),

        /**
         * QSXT and QSXT_QMKS share only the HTML action class. QSXT uses the generic
         * NormalHomeworkView, and QMKS has a dedicated view.
         */
        QSXT(QSXT_HomeworkManager.class
           ,QSXT_HomeworkContentManager.class
           ,null
           ,QSXT_HomeworkCacheManager.class
           ,QSXT_HomeworkActivityController.class
           ,NormalHomeworkView.class
           ,QSXT_HtmlReloverAction.class),


        QSXT_QMKS(QSXT_QMKS_HomeworkManager.class
            ,QSXT_QMKS_HomeworkContentManager.class
            ,null
            ,QSXT_QMKS_HomeworkCacheManager.class
            ,QSXT_QMKS_HomeworkActivityController.class
            ,QSXT_QMKS_HomeworkView.class
            ,QSXT_HtmlReloverAction.class),

        /**
         * Every slot of JLDX is null, so any code that reads a class from this constant gets null
         * for each role.
         */
        JLDX(null
           ,null
           ,null
           ,null
           ,null
           ,null
           ,null),

        /**
         * XNCJ uses the simple names imported from the xncj.manager package, and its controller is
         * imported from that package too. Because those simple names are taken, DLLG and SCDX
         * below must spell out their same-named classes with fully qualified names.
         */
        XNCJ(HomeworkManager.class
           ,HomeworkContentManager.class
           ,null
           ,HomeworkCacheManager.class
           ,HomeworkActivityController.class
            ,NormalHomeworkView.class
           ,HtmlReloverAction.class),

        /**
         * DLLG mixes its own manager and logic classes with HomeworkItemView, which is imported by
         * simple name from the dllg.view package. SCDX, which also has a class named
         * HomeworkItemView, must qualify its view to avoid the clash.
         */
        DLLG(elearning.base.course.homework.dllg.manager.HomeworkManager.class
           ,elearning.base.course.homework.dllg.manager.HomeworkContentManager.class
           ,null
           ,elearning.base.course.homework.dllg.manager.HomeworkCacheManager.class
           ,elearning.base.course.homework.dllg.logic.HomeworkActivityController.class
           ,HomeworkItemView.class
           ,elearning.base.course.homework.dllg.manager.HtmlReloverAction.class),


        SCDX(elearning.base.course.homework.scdx.manager.HomeworkManager.class
            ,elearning.base.course.homework.scdx.manager.HomeworkContentManager.class
            ,null
            ,elearning.base.course.homework.scdx.manager.HomeworkCacheManager.class
            ,elearning.base.course.homework.scdx.logic.HomeworkActivityController.class
            ,elearning.base.course.homework.scdx.view.HomeworkItemView.class
            ,elearning.base.course.homework.scdx.manager.HtmlReloverAction.class),

        /**
         * ZGNY supplies only a manager and a view, leaving content, answer, cache, controller and
         * HTML action as null. The semicolon after this constant ends the constant list.
         */
        ZGNY(elearning.base.course.homework.zgny.manager.HomeworkManager.class
            ,null
            ,null
            ,null
            ,null
            ,elearning.base.course.homework.zgny.view.HomeworkView.class
            ,null);


        /**
         * This and the next six fields are public and non-final, filled once by the seven-argument
         * constructor. Each enum constant is a singleton, so writing to a field here changes it
         * for every holder of that constant.
         */
        public Class<? extends BaseHomeworkManager> homeworkManagerClass;
        public Class<? extends BaseHomeworkContentManager> homeworkCotentManagerClass;
        /**
         * Is null for every constant except QSSIM_EN, QSSIM_PC, XNJD, ZGDZ_JDZY and ZGDZ_ZHCS.
         */
        public Class<? extends BaseHomeworkAnswerManager> homeworkAnswerManagerClass;
        public Class<? extends BaseHomeworkCacheManager> cacheManagerClass;
        public Class<? extends BaseHomeworkActivityController> controllerClass;
        public Class<? extends BaseHomeworkView> homeworkViewClass;
        /**
         * The base HtmlReloverAction is written fully qualified because the imported xncj
         * HtmlReloverAction already occupies that simple name in this file.
         */
        public Class<? extends elearning.base.course.homework.base.manager.image.HtmlReloverAction> htmlReloverActionClass;


        /**
         * Stores each argument positionally into the field of matching role without checking it,
         * so null is accepted for any slot, as in JLDX and ZGNY.
         */
        HomeworkType(Class<? extends BaseHomeworkManager> managerClass
                , Class<? extends BaseHomeworkContentManager> contentManagerClass
                , Class<? extends BaseHomeworkAnswerManager> answerManagerClass
                , Class<? extends BaseHomeworkCacheManager> cacheManagerClass
                , Class<? extends BaseHomeworkActivityController> controllerClass
                , Class<? extends BaseHomeworkView> homeworkViewClass
                , Class<? extends elearning.base.course.homework.base.manager.image.HtmlReloverAction> htmlReloverActionClass) {

            this.homeworkManagerClass = managerClass;
            this.homeworkCotentManagerClass = contentManagerClass;
            this.homeworkAnswerManagerClass = answerManagerClass;
            this.cacheManagerClass = cacheManagerClass;
            this.controllerClass = controllerClass;
            this.homeworkViewClass = homeworkViewClass;
            this.htmlReloverActionClass = htmlReloverActionClass;
        }

        HomeworkType() {}

    }


}
