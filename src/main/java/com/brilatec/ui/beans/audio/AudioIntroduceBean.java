/*
 * Models a lighter JSON reply with the same outer shape as AudioInfoBean: strings e and m plus an
 * RBean, whose RBean holds only the album text block and the tutor list. The field names match
 * those under AudioInfoBean's albumdesc and tutordesc, so Gson maps the same keys onto either
 * model. Only the outer class extends BaseGsonBeans, so the nested classes have no toJson of their
 * own. Calling toJson on the outer bean still writes them, because Gson walks every field whatever
 * its type.
 */
package com.brilatec.ui.beans.audio;

import com.brilatec.ui.beans.BaseGsonBeans;

import java.util.List;

/**
 * 音频list说明Bean
 */
public class AudioIntroduceBean extends BaseGsonBeans {

    /**
     * As in the other beans, e and m stay null if the JSON omits them.
     */
    private String e;
    private String m;

    /**
     * Null when r is absent, so check it before reaching albumdesc or tutordesc.
     */
    private RBean r;

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public RBean getR() {
        return r;
    }

    public void setR(RBean r) {
        this.r = r;
    }

    /**
     * Carries two blocks only. Gson skips unknown keys by default, so extra data in the payload,
     * such as the share or gather fields read by AudioInfoBean, is dropped rather than rejected.
     */
    public static class RBean {

        private AlbumdescBean albumdesc;
        private TutordescBean tutordesc;

        public AlbumdescBean getAlbumdesc() {
            return albumdesc;
        }

        public void setAlbumdesc(AlbumdescBean albumdesc) {
            this.albumdesc = albumdesc;
        }

        public TutordescBean getTutordesc() {
            return tutordesc;
        }

        public void setTutordesc(TutordescBean tutordesc) {
            this.tutordesc = tutordesc;
        }

        /**
         * Eleven plain strings with the same names as AudioInfoBean's AudioAlbumdesc. The fields
         * are declared in a different order, but Gson matches keys by name, so the order does not
         * affect parsing.
         */
        public static class AlbumdescBean {

            private String title;
            private String authorname;
            private String albumtitle;
            private String image;
            private String subtitle;
            private String description;
            private String desctitle;
            private String usertitle;
            private String targetuser;
            private String attention;
            private String attentiontitle;

            public String getAuthorname() {
                return authorname;
            }

            public void setAuthorname(String authorname) {
                this.authorname = authorname;
            }

            public String getAlbumtitle() {
                return albumtitle;
            }

            public void setAlbumtitle(String albumtitle) {
                this.albumtitle = albumtitle;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public String getDesctitle() {
                return desctitle;
            }

            public void setDesctitle(String desctitle) {
                this.desctitle = desctitle;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getUsertitle() {
                return usertitle;
            }

            public void setUsertitle(String usertitle) {
                this.usertitle = usertitle;
            }

            public String getTargetuser() {
                return targetuser;
            }

            public void setTargetuser(String targetuser) {
                this.targetuser = targetuser;
            }

            public String getAttentiontitle() {
                return attentiontitle;
            }

            public void setAttentiontitle(String attentiontitle) {
                this.attentiontitle = attentiontitle;
            }

            public String getAttention() {
                return attention;
            }

            public void setAttention(String attention) {
                this.attention = attention;
            }
        }

        /**
         * A tab title plus the tutor list, laid out as in AudioInfoBean's AudioTutordesc.
         */
        public static class TutordescBean {

            private String tabtitle;

            /**
             * Null when the key is missing and empty for an empty array. The setter keeps the
             * given list rather than a copy, so callers share it.
             */
            private List<TutorlistBean> tutorlist;

            public String getTabtitle() {
                return tabtitle;
            }

            public void setTabtitle(String tabtitle) {
                this.tabtitle = tabtitle;
            }

            public List<TutorlistBean> getTutorlist() {
                return tutorlist;
            }

            public void setTutorlist(List<TutorlistBean> tutorlist) {
                this.tutorlist = tutorlist;
            }

            /**
             * One tutor entry with five unchecked strings; a numeric tutoruid in the JSON arrives
             * as its decimal text.
             */
            public static class TutorlistBean {
                private String authornameraw;
                private String authortitle;
                private String description;
                private String authoravatar;
                private String tutoruid;

                public String getTutoruid() {
                    return tutoruid;
                }

                public void setTutoruid(String tutoruid) {
                    this.tutoruid = tutoruid;
                }

                public String getAuthoravatar() {
                    return authoravatar;
                }

                public void setAuthoravatar(String authoravatar) {
                    this.authoravatar = authoravatar;
                }

                public String getAuthornameraw() {
                    return authornameraw;
                }

                public void setAuthornameraw(String authornameraw) {
                    this.authornameraw = authornameraw;
                }

                public String getAuthortitle() {
                    return authortitle;
                }

                public void setAuthortitle(String authortitle) {
                    this.authortitle = authortitle;
                }

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }
            }
        }
    }
}
