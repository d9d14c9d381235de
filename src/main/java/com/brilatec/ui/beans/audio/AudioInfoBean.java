/*
 * Models a JSON reply as a tree of plain holder classes shaped for Gson, which matches each JSON
 * key to the field of exactly the same name. The outer bean holds the strings e and m and one
 * RBean. RBean holds share text, a favourite flag, a type string and four nested blocks: album
 * text, a tutor list, purchase text and a Gather list of records. Getters and setters only read
 * and write fields, so nothing is validated or converted, and an absent key stays null or false.
 * Every class here extends BaseGsonBeans, so any level can be written back to JSON with toJson.
 */
package com.brilatec.ui.beans.audio;

import com.brilatec.ui.beans.BaseGsonBeans;

import java.util.List;

/**
 * Gson reads and writes the fields directly rather than through the getters and setters, so the
 * field names below are the JSON keys. Renaming a field changes its key in toJson output and stops
 * that key from being read.
 */
public class AudioInfoBean extends BaseGsonBeans {

    /**
     * Gson leaves e and m null when the JSON lacks their keys, and nothing here checks them.
     */
    private String e;
    private String m;

    /**
     * Null when the reply carries no r key, so callers must check it before reaching into any
     * nested block; default Gson also leaves null fields out of toJson output.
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
     * Holds the body of the reply. Gson ignores access modifiers, so it includes the
     * package-private gather just as it does the private fields.
     */
    public static class RBean extends BaseGsonBeans {
        private String id;

        /**
         * Typed as OutsideSharedesc, a separate class from the GatherSharedesc inside each record
         * even though both declare the same four fields, so one cannot be passed where the other
         * is expected.
         */
        private OutsideSharedesc sharedesc;
        /**
         * A primitive, so an absent key reads as false rather than null. Gson also accepts the
         * JSON string "true" in any letter case here, while any other string gives false.
         */
        private boolean isfav;
        /**
         * Free-form string with no restriction on its values, so compare it with equals, not ==.
         */
        private String type;

        private AudioAlbumdesc albumdesc;

        private AudioTutordesc tutordesc;

        private AudioBoughtdesc boughtdesc;

        /**
         * Package-private, unlike its siblings, yet Gson still fills and writes it; other classes
         * in this package can also set it directly without going through setGather.
         */
        Gather gather;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public OutsideSharedesc getSharedesc() {
            return sharedesc;
        }

        public void setSharedesc(OutsideSharedesc sharedesc) {
            this.sharedesc = sharedesc;
        }

        /**
         * Named isfav() rather than following the usual is-prefix pattern; that has no effect on
         * JSON, because Gson looks only at the field.
         */
        public boolean isfav() {
            return isfav;
        }

        public void setIsfav(boolean isfav) {
            this.isfav = isfav;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public AudioAlbumdesc getAlbumdesc() {
            return albumdesc;
        }

        public void setAlbumdesc(AudioAlbumdesc albumdesc) {
            this.albumdesc = albumdesc;
        }

        public AudioTutordesc getTutordesc() {
            return tutordesc;
        }

        public void setTutordesc(AudioTutordesc tutordesc) {
            this.tutordesc = tutordesc;
        }

        public AudioBoughtdesc getBoughtdesc() {
            return boughtdesc;
        }

        public void setBoughtdesc(AudioBoughtdesc boughtdesc) {
            this.boughtdesc = boughtdesc;
        }

        public Gather getGather() {
            return gather;
        }

        public void setGather(Gather gather) {
            this.gather = gather;
        }

        /**
         * Eleven text fields with no logic; each stays null until it is set or filled from a key
         * of the same name. AudioIntroduceBean's AlbumdescBean declares the same eleven names, so
         * one payload fills either class.
         */
        public static class AudioAlbumdesc extends BaseGsonBeans {
            private String title;
            private String albumtitle;
            private String authorname;
            private String image;
            private String subtitle;
            private String description;
            private String desctitle;
            private String targetuser;
            private String usertitle;
            private String attention;
            private String attentiontitle;

            public String getAlbumtitle() {
                return albumtitle;
            }

            public void setAlbumtitle(String albumtitle) {
                this.albumtitle = albumtitle;
            }

            public String getDesctitle() {
                return desctitle;
            }

            public void setDesctitle(String desctitle) {
                this.desctitle = desctitle;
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

            public String getAuthorname() {
                return authorname;
            }

            public void setAuthorname(String authorname) {
                this.authorname = authorname;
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

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }

        /**
         * The image field is named shareimage while its accessors say Shareimg. The JSON key
         * follows the field, so a payload must use shareimage.
         */
        public static class OutsideSharedesc extends BaseGsonBeans {
            private String sharetitle;
            private String shareurl;
            private String sharecontent;
            private String shareimage;

            public String getSharetitle() {
                return sharetitle;
            }

            public void setSharetitle(String sharetitle) {
                this.sharetitle = sharetitle;
            }

            public String getShareurl() {
                return shareurl;
            }

            public void setShareurl(String shareurl) {
                this.shareurl = shareurl;
            }

            public String getSharecontent() {
                return sharecontent;
            }

            public void setSharecontent(String sharecontent) {
                this.sharecontent = sharecontent;
            }

            public String getShareimg() {
                return shareimage;
            }

            public void setShareimg(String shareimg) {
                shareimage = shareimg;
            }
        }

        /**
         * Wraps a tab title and a list of tutors, under the same two field names as
         * AudioIntroduceBean's TutordescBean.
         */
        public static class AudioTutordesc extends BaseGsonBeans {
            private String tabtitle;

            /**
             * Null, not empty, when the key is missing; an empty JSON array gives an empty list
             * instead.
             */
            private List<AudioTutorlist> tutorlist;

            /**
             * Returns the stored list itself, so a caller that changes it also changes this bean
             * and any later toJson output.
             */
            public List<AudioTutorlist> getTutorlist() {
                return tutorlist;
            }

            /**
             * Keeps the caller's list rather than a copy, so later changes to that list show up
             * here.
             */
            public void setTutorlist(List<AudioTutorlist> tutorlist) {
                this.tutorlist = tutorlist;
            }

            public String getTabtitle() {
                return tabtitle;
            }

            public void setTabtitle(String tabtitle) {
                this.tabtitle = tabtitle;
            }

            /**
             * One tutor entry with five unchecked strings. tutoruid stays text even if the JSON
             * sends a number, because Gson's string handling takes a numeric token as its decimal
             * text.
             */
            public static class AudioTutorlist extends BaseGsonBeans {
                private String authornameraw;
                private String authortitle;
                private String description;
                private String authoravatar;
                private String tutoruid;

                public String getAuthoravatar() {
                    return authoravatar;
                }

                public void setAuthoravatar(String authoravatar) {
                    this.authoravatar = authoravatar;
                }

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public String getTutoruid() {
                    return tutoruid;
                }

                public void setTutoruid(String tutoruid) {
                    this.tutoruid = tutoruid;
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
            }
        }

        /**
         * Holds six strings with no logic. type and jumptype are plain strings, not enums, so
         * whatever value the JSON sends is stored unchanged and callers must handle values they do
         * not expect.
         */
        public static class AudioBoughtdesc extends BaseGsonBeans {
            private String description;
            private String image;
            private String type;
            private String jumptype;
            private String jumppaytips;
            private String paytips;

            public String getPaytips() {
                return paytips;
            }

            public void setPaytips(String paytips) {
                this.paytips = paytips;
            }

            public String getJumppaytips() {
                return jumppaytips;
            }

            public void setJumppaytips(String jumppaytips) {
                this.jumppaytips = jumppaytips;
            }

            public String getJumptype() {
                return jumptype;
            }

            public void setJumptype(String jumptype) {
                this.jumptype = jumptype;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }

        /**
         * Holds three strings and the list of records; the values are kept exactly as received.
         */
        public static class Gather extends BaseGsonBeans {
            private String tabtitle;
            private String allshow;
            /**
             * Kept as a String, so a JSON number such as 12 arrives as "12" and arithmetic needs
             * Integer.parseInt with a null check. Nothing ties this value to the size of record.
             */
            private String totalnum;

            /**
             * Null when the key is missing. The setter stores the given list itself rather than a
             * copy, and the getter hands back that same list.
             */
            private List<RecordBean> record;

            public String getTabtitle() {
                return tabtitle;
            }

            public void setTabtitle(String tabtitle) {
                this.tabtitle = tabtitle;
            }

            public String getAllshow() {
                return allshow;
            }

            public void setAllshow(String allshow) {
                this.allshow = allshow;
            }

            public String getTotalnum() {
                return totalnum;
            }

            public void setTotalnum(String totalnum) {
                this.totalnum = totalnum;
            }

            public List<RecordBean> getRecord() {
                return record;
            }

            public void setRecord(List<RecordBean> record) {
                this.record = record;
            }

            /**
             * One entry of the gather list. Most fields are package-private and a few are private;
             * Gson reads and writes both kinds alike.
             */
            public static class RecordBean extends BaseGsonBeans {
                String albumid;
                /**
                 * Primitive flags such as istry and isbuy default to false when their keys are
                 * absent, so a false value cannot tell a missing key from an explicit false.
                 */
                boolean istry;
                String title;
                String subtitle;
                String audio;
                /**
                 * Held as text, like secondwatchprogress. A number in the JSON becomes its decimal
                 * text, and no format is checked here.
                 */
                String playtime;
                String tabtitle;
                String columntitle;

                private boolean columnisfav;
                String columnid;
                String columnimage;
                /**
                 * Each record carries its own share block, independent of the OutsideSharedesc
                 * held on RBean.
                 */
                private GatherSharedesc sharedesc;
                String restype;
                String columntype;
                String authornameraw;
                String audiotype;
                private String vid;
                private String secondwatchprogress;
                boolean isbuy;

                /**
                 * Returns the stored text as it is; callers that need a number must parse it and
                 * handle null.
                 */
                public String getSecondwatchprogress() {
                    return secondwatchprogress;
                }

                public void setSecondwatchprogress(String secondwatchprogress) {
                    this.secondwatchprogress = secondwatchprogress;
                }

                public String getAlbumid() {
                    return albumid;
                }

                public void setAlbumid(String albumid) {
                    this.albumid = albumid;
                }

                public String getAudiotype() {
                    return audiotype;
                }

                public void setAudiotype(String audiotype) {
                    this.audiotype = audiotype;
                }

                public String getRestype() {
                    return restype;
                }

                public void setRestype(String restype) {
                    this.restype = restype;
                }

                public String getColumntype() {
                    return columntype;
                }

                public void setColumntype(String columntype) {
                    this.columntype = columntype;
                }

                /**
                 * isbuy() and istry() skip the usual is-prefix form, which does not matter for
                 * JSON because only the field names count.
                 */
                public boolean isbuy() {
                    return isbuy;
                }

                public void setIsbuy(boolean isbuy) {
                    this.isbuy = isbuy;
                }

                public String getColumnid() {
                    return columnid;
                }

                public void setColumnid(String columnid) {
                    this.columnid = columnid;
                }

                /**
                 * Follows the isXxx pattern, unlike isbuy and istry; only the field name
                 * columnisfav decides the JSON key.
                 */
                public boolean isColumnisfav() {
                    return columnisfav;
                }

                public void setColumnisfav(boolean columnisfav) {
                    this.columnisfav = columnisfav;
                }

                public GatherSharedesc getSharedesc() {
                    return sharedesc;
                }

                public void setSharedesc(GatherSharedesc sharedesc) {
                    this.sharedesc = sharedesc;
                }

                public String getVid() {
                    return vid;
                }

                public void setVid(String vid) {
                    this.vid = vid;
                }

                public boolean istry() {
                    return istry;
                }

                public void setIstry(boolean istry) {
                    this.istry = istry;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getSubtitle() {
                    return subtitle;
                }

                public void setSubtitle(String subtitle) {
                    this.subtitle = subtitle;
                }

                public String getAudio() {
                    return audio;
                }

                public void setAudio(String audio) {
                    this.audio = audio;
                }

                public String getPlaytime() {
                    return playtime;
                }

                public void setPlaytime(String playtime) {
                    this.playtime = playtime;
                }

                public String getTabtitle() {
                    return tabtitle;
                }

                public void setTabtitle(String tabtitle) {
                    this.tabtitle = tabtitle;
                }

                public String getColumntitle() {
                    return columntitle;
                }

                public void setColumntitle(String columntitle) {
                    this.columntitle = columntitle;
                }


                public String getColumnimage() {
                    return columnimage;
                }

                public void setColumnimage(String columnimage) {
                    this.columnimage = columnimage;
                }

                public String getAuthornameraw() {
                    return authornameraw;
                }

                public void setAuthornameraw(String authornameraw) {
                    this.authornameraw = authornameraw;
                }

                /**
                 * Has the same four fields and the same shareimage/Shareimg naming as
                 * OutsideSharedesc, but is a distinct type nested in RecordBean.
                 */
                public static class GatherSharedesc extends BaseGsonBeans {
                    private String sharetitle;
                    private String shareurl;
                    private String sharecontent;
                    private String shareimage;

                    public String getSharetitle() {
                        return sharetitle;
                    }

                    public void setSharetitle(String sharetitle) {
                        this.sharetitle = sharetitle;
                    }

                    public String getShareurl() {
                        return shareurl;
                    }

                    public void setShareurl(String shareurl) {
                        this.shareurl = shareurl;
                    }

                    public String getSharecontent() {
                        return sharecontent;
                    }

                    public void setSharecontent(String sharecontent) {
                        this.sharecontent = sharecontent;
                    }

                    /**
                     * Returns shareimage. The JSON key is shareimage, not shareimg.
                     */
                    public String getShareimg() {
                        return shareimage;
                    }

                    public void setShareimg(String shareimg) {
                        shareimage = shareimg;
                    }
                }


            }

        }

    }
}
