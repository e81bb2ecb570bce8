package elearning.base.login.model;

/**
 * The identity and session keys of a signed-in user.
 */
public interface IUser {

    String getStudyNumber();

    String getCollegeSesstionKey();

    String getUFSSesstionKey();
}
