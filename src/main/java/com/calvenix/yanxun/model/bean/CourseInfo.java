/*
 * Detail of one course: top-level String fields, a ThreadName, and lists of Expert, Question and
 * Video, each a static nested class, so none holds a reference to an outer CourseInfo.
 * Video.studyTime and Question.status are the only values with setters, so only those two can
 * change in place after the object is filled. None of these classes is Serializable.
 */
package com.calvenix.yanxun.model.bean;

import java.util.List;

public class CourseInfo {
    private String id;
    private String tcourseId;
    private String from;
    private String name;
    private String desc;
    private String length;
    private String studyHour;
    private String pName;
    private String elective;
    private String creditType;
    private String cSecondType;
    private String credit;
    private String creditMode;
    private String speakIntro;
    /**
     * isMe and isPublic are Strings, so a check on them compares text, and an unset one reads as
     * null, not false.
     */
    private String isMe;
    private String isPublic;
    /**
     * Null when never set, so reading a level through getThread() needs a null check first.
     */
    private ThreadName thread;
    /**
     * The expert, question and video lists are returned as stored, not copied, and each is null if
     * never set, so callers check before iterating.
     */
    private List<Expert> expert;
    private List<Question> question;
    private List<Video> video;

    public String getId() {
        return id;
    }

    public String getTcourseId() {
        return tcourseId;
    }

    public String getFrom() {
        return from;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getLength() {
        return length;
    }

    public String getStudyHour() {
        return studyHour;
    }

    public String getpName() {
        return pName;
    }

    public String getElective() {
        return elective;
    }

    public String getCreditType() {
        return creditType;
    }

    public String getcSecondType() {
        return cSecondType;
    }

    public String getCredit() {
        return credit;
    }

    public String getCreditMode() {
        return creditMode;
    }

    public String getSpeakIntro() {
        return speakIntro;
    }

    public String getIsMe() {
        return isMe;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public ThreadName getThread() {
        return thread;
    }

    public List<Expert> getExpert() {
        return expert;
    }

    public List<Question> getQuestion() {
        return question;
    }

    public List<Video> getVideo() {
        return video;
    }

    /**
     * One video entry; all ten fields are Strings, credit and length included, so arithmetic on
     * them needs parsing first.
     */
    public static class Video {
        private String videoId;
        private String ccId;
        private String name;
        private String img;
        private String length;
        private String studyTime;
        private String sId;
        private String sName;
        private String credit;
        private String creditType;

        public String getVideoId() {
            return videoId;
        }

        public String getCcId() {
            return ccId;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getLength() {
            return length;
        }

        public String getStudyTime() {
            return studyTime;
        }

        /**
         * The only setter in Video, letting a caller update studyTime on the existing object
         * without rebuilding the course.
         */
        public void setStudyTime(String studyTime) {
            this.studyTime = studyTime;
        }

        public String getsId() {
            return sId;
        }

        public String getsName() {
            return sName;
        }

        public String getCredit() {
            return credit;
        }

        public String getCreditType() {
            return creditType;
        }
    }

    /**
     * Read-only expert entry of name, photo and intro Strings.
     */
    public static class Expert {
        private String name;
        private String photo;
        private String intro;

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getIntro() {
            return intro;
        }
    }

    /**
     * One question entry; status is its only field with a setter, so a caller can change it in
     * place while quId and title stay fixed.
     */
    public static class Question {
        private String quId;
        private String title;
        private String status;

        public String getQuId() {
            return quId;
        }

        public String getTitle() {
            return title;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Three level Strings held by CourseInfo.thread, read-only and null until set.
     */
    public static class ThreadName {
        private String level1;
        private String level2;
        private String level3;

        public String getLevel1() {
            return level1;
        }

        public String getLevel2() {
            return level2;
        }

        public String getLevel3() {
            return level3;
        }
    }
}
