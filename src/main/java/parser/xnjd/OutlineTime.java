package parser.xnjd;

/**
 * A time entry of a course outline (element OutlineTime).
 */
public class OutlineTime {
}
