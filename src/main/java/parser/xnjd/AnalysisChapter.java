package parser.xnjd;

/**
 * A chapter of Analysis.xml (element Chapter).
 */
public class AnalysisChapter {

	public String Id;
	public String Title;
	public String Content;
	public AnalysisChapterSection[] Sections;

}
