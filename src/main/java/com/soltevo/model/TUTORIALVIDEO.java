/*
 * Holds five Strings for one video entry: an id, title, description, file and image value. Each
 * has a plain getter and setter and is null until set.
 */
package com.soltevo.model;

public class TUTORIALVIDEO {

    /**
     * The id is text, so ids such as "07" and "7" are distinct values.
     */
    String video_docId;

    String video_docTitle;
    String video_docDesc;
    /**
     * video_docFile and video_image are separate, unchecked strings. Setting one never fills the
     * other.
     */
    String video_docFile;
    String video_image;

    public String getVideo_docId() {
        return video_docId;
    }

    public void setVideo_docId(String video_docId) {
        this.video_docId = video_docId;
    }

    public String getVideo_docTitle() {
        return video_docTitle;
    }

    public void setVideo_docTitle(String video_docTitle) {
        this.video_docTitle = video_docTitle;
    }

    public String getVideo_docDesc() {
        return video_docDesc;
    }

    public void setVideo_docDesc(String video_docDesc) {
        this.video_docDesc = video_docDesc;
    }

    public String getVideo_docFile() {
        return video_docFile;
    }

    public void setVideo_docFile(String video_docFile) {
        this.video_docFile = video_docFile;
    }

    public String getVideo_image() {
        return video_image;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }


}
