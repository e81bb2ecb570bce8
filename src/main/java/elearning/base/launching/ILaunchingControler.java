package elearning.base.launching;

import elearning.base.framework.logic.ILogic;

/**
 * Drives the launch screen.
 */
public interface ILaunchingControler extends ILogic {

    void init();

    void destory();
}
