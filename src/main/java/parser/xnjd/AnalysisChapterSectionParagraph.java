package parser.xnjd;

/**
 * A paragraph of an Analysis.xml section (element Paragraph).
 */
public class AnalysisChapterSectionParagraph {

	public String Id;
	public String Title;
	public String Content;

}
