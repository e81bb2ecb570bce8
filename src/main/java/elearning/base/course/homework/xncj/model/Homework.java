package elearning.base.course.homework.xncj.model;

import elearning.base.course.homework.base.model.BaseHomework;

/**
 * An XNCJ test: no time limit, and it may be taken again; the server keeps the last score.
 */
public class Homework extends BaseHomework {
}
