/*
 * Declares the two login actions: signing in and activating a code.
 */
package elearning.base.login.logic;

import elearning.base.framework.logic.ILogic;

public interface ILoginControler extends ILogic {

    void login(String id, String pwd);

    void activateCode(String code);
}
