/*
 * Builds a Resource tree from a catalogue XML mapped through XStream: an Elearning root, one
 * Semester node per semester, then one Course node per course whose directory exists beside the
 * XML file. Each course gets an outline Toc, an interception Toc and a kcjs Toc. The kcjs Toc
 * comes from the course's Analysis.xml, otherwise from its ELite.xml, otherwise from its Guidance
 * materials. rootPath, set by buildResource, is shared state: the course-directory check and the
 * per-course XML lookups resolve against it, so buildResource has to run before the other
 * builders. Leaf Content nodes hold paths of the form courseId/relativePath.
 */
package parser;

import android.provider.MediaStore;

import com.thoughtworks.xstream.XStream;

import config.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import parser.xnjd.AnalysisChapter;
import parser.xnjd.AnalysisChapterSection;
import parser.xnjd.AnalysisChapterSectionParagraph;
import parser.xnjd.Course;
import parser.xnjd.CourseAnalysis;
import parser.xnjd.CourseBasicInfo;
import parser.xnjd.CourseElite;
import parser.xnjd.CourseEliteChapter;
import parser.xnjd.CourseGuidance;
import parser.xnjd.CourseInterception;
import parser.xnjd.CourseOutLine;
import parser.xnjd.ELearning;
import parser.xnjd.OutlineChapter;
import parser.xnjd.OutlineTime;
import parser.xnjd.Semester;
import parser.xnjd.VideoMaterial;

public class XNJDParser {
	private String rootPath = null;

	/**
	 * Each parse gets a fresh instance with XStream's default security setup. Only classes under
	 * parser.xnjd and MediaStore.Video are allowed to be created from the XML.
	 */
	private static XStream newXStream() {
		XStream xstream = new XStream();
		XStream.setupDefaultSecurity(xstream);
		xstream.allowTypesByWildcard(new String[] { "parser.xnjd.**" });
		xstream.allowTypes(new Class[] { MediaStore.Video.class });
		return xstream;
	}

	public Resource buildResource(String xmlPath, InputStream stream) {
		// xmlPath must have a parent directory; otherwise getParentFile returns null and this line
		// throws.
		rootPath = new File(xmlPath).getParentFile().getPath();
		XStream xstream = newXStream();
		xstream.alias("ELearning", ELearning.class);
		xstream.alias("Semester", Semester.class);
		xstream.alias("Course", Course.class);
		xstream.alias("BasicInfo", CourseBasicInfo.class);
		xstream.alias("Outline", CourseOutLine.class);
		xstream.alias("VideoMaterial", VideoMaterial.class);
		xstream.alias("Video", MediaStore.Video.class);
		xstream.alias("Interception", MediaStore.Video.class);
		xstream.alias("OutlineChapter", OutlineChapter.class);
		xstream.alias("OutlineTime", OutlineTime.class);
		ELearning elearning = (ELearning) xstream.fromXML(stream);
		if (elearning == null)
			return null;
		else
			return getElearningRes(elearning);

	}

	/**
	 * Fills the root's fixed fields and stores six catalogue values through putParam.
	 * elearning.Semesters must be non-null, because getSemestersRes reads its length.
	 */
	private Resource getElearningRes(ELearning elearning) {
		Resource res = new Resource();
		res.resourceType = "Elearning";
		res.id = elearning.Id;
		res.putParam("CurrentSemesterID", elearning.CurrentSemesterID);
		res.putParam("Description", elearning.Description);
		res.putParam("Icon", elearning.Icon);
		res.putParam("Major", elearning.Major);
		res.putParam("MajorDirection", elearning.MajorDirection);
		res.putParam("Version", elearning.Version);
		res.resources = getSemestersRes(elearning.Semesters);
		return res;
	}

	private Resource[] getSemestersRes(Semester[] semesters) {
		Resource[] resources = new Resource[semesters.length];
		for (int i = 0; i < resources.length; i++) {
			Resource res = new Resource();
			Semester semester = semesters[i];
			res.resourceType = "Semester";
			res.id = semester.Id;
			// Sequence is 1-based in array order, so the third semester gets 3.
			res.sequence = i + 1;
			res.title = semester.Title;
			res.resources = getCoursesRes(semester.Courses);
			resources[i] = res;
		}
		return resources;
	}

	private Resource[] getCoursesRes(Course[] courses) {
		List<Resource> resources = new ArrayList<Resource>();
		for (int i = 0; i < courses.length; i++) {
			Resource res = new Resource();
			Course course = courses[i];
			// A course whose directory rootPath/Id is missing is dropped; for example, Id C1 under
			// /data/x is kept only if /data/x/C1 exists. The result can therefore be shorter than
			// the input array.
			File file = new File(rootPath + "/" + course.Id);
			if (file.exists()) {
				res.resourceType = "Course";
				res.id = course.Id;
				res.title = course.Title;
				res.putParam("CoverImage", course.CoverImage);
				List<Resource> childResList = new ArrayList<Resource>();
				// Each of the three builders can return null, and any null stays as an entry of
				// the course's child array, which always has three entries.
				childResList.add(getOutLineRes(course.Id, course.Outline));
				childResList.add(getInterceptionRes(course.Id, course.Interception));
				childResList.add(getKCJSRes(course));
				res.resources = childResList.toArray(new Resource[childResList.size()]);
				resources.add(res);
			}

		}
		return resources.toArray(new Resource[resources.size()]);
	}

	/**
	 * Returns null when the outline is missing or has no video materials. The Category param is
	 * the only field that distinguishes this Toc from the interception one.
	 */
	public Resource getOutLineRes(String courseId, CourseOutLine courseOutLine) {
		Resource resource = null;
		if (courseOutLine != null && courseOutLine.VideoMaterials != null && courseOutLine.VideoMaterials.length != 0) {
			resource = new Resource();
			resource.resourceType = "Toc";
			resource.putParam("Category", "ssdg");
			resource.resources = getVideoMaterialRes(courseId, courseOutLine.VideoMaterials);
			if (resource.resources == null || resource.resources.length == 0) {
				resource = null;
			}
		}
		return resource;
	}

	public Resource getInterceptionRes(String courseId, CourseInterception courseInterception) {
		Resource resource = null;
		if (courseInterception != null && courseInterception.VideoMaterials != null && courseInterception.VideoMaterials.length != 0) {
			resource = new Resource();
			resource.resourceType = "Toc";
			resource.putParam("Category", "xtjj");
			resource.resources = getVideoMaterialRes(courseId, courseInterception.VideoMaterials);
			if (resource.resources == null || resource.resources.length == 0) {
				resource = null;
			}
		}
		return resource;
	}

	/**
	 * getKCJSRes uses this as the last fallback, when neither Analysis.xml nor ELite.xml exists;
	 * it adds SubCategory Guidance under the kcjs Category.
	 */
	public Resource getGuidanceRes(String courseId, CourseGuidance courseGuidance) {
		Resource resource = null;
		if (courseGuidance != null && courseGuidance.VideoMaterials != null && courseGuidance.VideoMaterials.length != 0) {
			resource = new Resource();
			resource.resourceType = "Toc";
			resource.putParam("Category", "kcjs");
			resource.putParam("SubCategory", "Guidance");
			resource.resources = getVideoMaterialRes(courseId, courseGuidance.VideoMaterials);
			if (resource.resources == null || resource.resources.length == 0) {
				resource = null;
			}
		}
		return resource;
	}

	/**
	 * Returns an array the same length as the input, each entry a Toc with exactly one Content
	 * child that copies its id and title. Example: courseId C1 and Path v/1.mp4 give the content
	 * C1/v/1.mp4. videoMaterials must be non-null.
	 */
	public Resource[] getVideoMaterialRes(String courseId, VideoMaterial[] videoMaterials) {
		Resource[] resources = new Resource[videoMaterials.length];
		for (int i = 0; i < resources.length; i++) {
			Resource res = new Resource();
			VideoMaterial videoMaterial = videoMaterials[i];
			res.resourceType = "Toc";
			res.id = videoMaterial.Id;
			res.title = videoMaterial.Description;
			Resource childRes = new Resource();
			childRes.resourceType = "Content";
			childRes.id = res.id;
			childRes.title = res.title;
			childRes.content = courseId + "/" + videoMaterial.Path;
			res.resources = new Resource[] { childRes };
			resources[i] = res;
		}
		return resources;
	}

	public Resource getKCJSRes(Course course) {
		Resource resource = new Resource();
		resource.resourceType = "Toc";
		resource.putParam("Category", "kcjs");
		// The file checks run in the order Analysis.xml, ELite.xml, Guidance, and the first source
		// found wins. Any exception while reading is printed and makes the result null. The
		// finally block closes whichever stream was opened.
		FileInputStream stream = null;
		try {
			File file = new File(rootPath + "/" + course.Id + "/Analysis.xml");
			if (file.exists()) {
				stream = new FileInputStream(file);
				resource.resources = getAnalysisRes(course.Id, stream);
				resource.putParam("SubCategory", "Analysis");
			} else {
				file = new File(rootPath + "/" + course.Id + "/ELite.xml");
				if (file.exists()) {
					stream = new FileInputStream(file);
					resource.resources = getEliteRes(course.Id, stream);
					resource.putParam("SubCategory", "Elite");
				} else {
					// Replaces the prepared kcjs Toc entirely, so the result is null when the
					// course has no guidance materials.
					resource = getGuidanceRes(course.Id, course.Guidance);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (stream != null)
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		return resource;
	}

	/**
	 * Produces a tree up to four levels deep: chapter Toc, section Toc, paragraph Toc, Content. A
	 * chapter or section with non-empty Content gets a Content node placed before its other
	 * children. A node whose child list stays empty keeps resources unset. courseAnalysis.Chapters
	 * must be non-null.
	 */
	public Resource[] getAnalysisRes(String courseId, InputStream stream) {
		XStream xstream = newXStream();
		xstream.alias("Analysis", CourseAnalysis.class);
		xstream.alias("Chapter", AnalysisChapter.class);
		xstream.alias("Section", AnalysisChapterSection.class);
		xstream.alias("Paragraph", AnalysisChapterSectionParagraph.class);
		CourseAnalysis courseAnalysis = (CourseAnalysis) xstream.fromXML(stream);
		Resource[] resources = null;
		if (courseAnalysis == null)
			return null;
		else {
			resources = new Resource[courseAnalysis.Chapters.length];
			for (int i = 0; i < courseAnalysis.Chapters.length; i++) {
				AnalysisChapter chapter = courseAnalysis.Chapters[i];
				Resource chapterRes = new Resource();
				chapterRes.resourceType = "Toc";
				chapterRes.id = chapter.Id;
				chapterRes.title = chapter.Title;
				List<Resource> sectionList = new ArrayList<Resource>();
				if (chapter.Content != null && !chapter.Content.equals("")) {
					Resource chapterContentRes = new Resource();
					chapterContentRes.resourceType = "Content";
					chapterContentRes.id = chapterRes.id;
					chapterContentRes.title = chapterRes.title;
					chapterContentRes.content = courseId + "/" + chapter.Content;
					sectionList.add(chapterContentRes);
				}
				if (chapter.Sections != null) {
					for (int j = 0; j < chapter.Sections.length; j++) {
						AnalysisChapterSection section = chapter.Sections[j];
						Resource sectionRes = new Resource();
						sectionRes.resourceType = "Toc";
						sectionRes.id = section.Id;
						sectionRes.title = section.Title;
						List<Resource> paragraphList = new ArrayList<Resource>();
						if (section.Content != null && !section.Content.equals("")) {
							Resource sectionContentRes = new Resource();
							sectionContentRes.resourceType = "Content";
							sectionContentRes.id = sectionRes.id;
							sectionContentRes.title = sectionRes.title;
							sectionContentRes.content = courseId + "/" + section.Content;
							paragraphList.add(sectionContentRes);
						}
						if (section.Paragraphs != null) {
							for (int k = 0; k < section.Paragraphs.length; k++) {
								AnalysisChapterSectionParagraph paragraph = section.Paragraphs[k];
								Resource paragraphRes = new Resource();
								paragraphRes.resourceType = "Toc";
								paragraphRes.id = paragraph.Id;
								paragraphRes.title = paragraph.Title;
								Resource childRes = new Resource();
								childRes.resourceType = "Content";
								childRes.id = paragraphRes.id;
								childRes.title = paragraphRes.title;
								childRes.content = courseId + "/" + paragraph.Content;
								paragraphRes.resources = new Resource[] { childRes };
								paragraphList.add(paragraphRes);
							}
						}
						if (paragraphList.size() != 0)
							sectionRes.resources = paragraphList.toArray(new Resource[paragraphList.size()]);
						sectionList.add(sectionRes);
					}
				}
				if (sectionList.size() != 0)
					chapterRes.resources = sectionList.toArray(new Resource[sectionList.size()]);
				resources[i] = chapterRes;
			}
		}
		return resources;
	}

	/**
	 * Each chapter becomes a Toc whose children are an optional chapter Content node followed by
	 * one Toc per video material. Unlike in getAnalysisRes, resources is always set, possibly to
	 * an empty array. Chapters and each chapter's VideoMaterials must be non-null.
	 */
	public Resource[] getEliteRes(String courseId, InputStream stream) {
		XStream xstream = newXStream();
		xstream.alias("ELite", CourseElite.class);
		xstream.alias("Chapter", CourseEliteChapter.class);
		xstream.alias("VideoMaterial", VideoMaterial.class);
		CourseElite courseElite = (CourseElite) xstream.fromXML(stream);
		Resource[] resources = null;
		if (courseElite == null)
			return null;
		else {
			resources = new Resource[courseElite.Chapters.length];
			for (int i = 0; i < resources.length; i++) {
				CourseEliteChapter chapter = courseElite.Chapters[i];
				Resource chapterRes = new Resource();
				chapterRes.resourceType = "Toc";
				chapterRes.id = chapter.Id;
				chapterRes.title = chapter.Title;
				List<Resource> sectionList = new ArrayList<Resource>();
				if (chapter.Content != null && !chapter.Content.equals("")) {
					Resource chapterContentRes = new Resource();
					chapterContentRes.resourceType = "Content";
					chapterContentRes.id = chapterRes.id;
					chapterContentRes.title = chapterRes.title;
					chapterContentRes.content = courseId + "/" + chapter.Content;
					sectionList.add(chapterContentRes);
				}

				Resource[] videos = getVideoMaterialRes(courseId, chapter.VideoMaterials);
				for (int j = 0; j < videos.length; j++) {
					sectionList.add(videos[j]);
				}
				chapterRes.resources = sectionList.toArray(new Resource[sectionList.size()]);
				resources[i] = chapterRes;
			}
		}
		return resources;
	}

}
