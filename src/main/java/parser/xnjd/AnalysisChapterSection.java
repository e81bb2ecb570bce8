package parser.xnjd;

/**
 * A section of an Analysis.xml chapter (element Section).
 */
public class AnalysisChapterSection {

	public String Id;
	public String Title;
	public String Content;
	public AnalysisChapterSectionParagraph[] Paragraphs;

}
