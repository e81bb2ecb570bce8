package parser.xnjd;

/**
 * A chapter of a course outline (element OutlineChapter).
 */
public class OutlineChapter {
}
