package com.pelrenor.bean;

import java.util.List;

/**
 * The app configuration served as JSON (Gson): the country level, the home template categories
 * and the VIP preview video.
 */
public class AppData {
    public String countryLevelType;
    public List<Template> template;
    public VipVideoPreviewInfo vipVideoPreviewInfo;

    /**
     * One home category: its name in each language and its templates.
     */
    public class Template {
        public String templateTypeCname;
        public String templateTypeEname;
        public String templateTypeJname;
        public String templateTypeArname;
        public String templateTypeThname;
        public String templateTypeRuname;
        public String templateTypeFrname;
        public String templateTypeEsname;
        public String templateTypeDename;
        public String templateTypeItname;
        public String templateTypeKoname;
        public String templateTypeZhtwname;
        public String templateTypePtname;
        public String templateTypeIdname;
        public List<DataArray> dataArray;
    }

    /**
     * One home template. templateUrl is its zip, plistName names its config inside the zip.
     */
    public class DataArray {
        public int id;
        public int tId;
        public String cName;
        public String eName;
        public String jName;
        public String koName;
        public String arName;
        public String deName;
        public String esName;
        public String frName;
        public String idName;
        public String itName;
        public String ptName;
        public String ruName;
        public String thName;
        public String zhtwName;
        public String templateType;
        public String templateUrl;
        public String thumbUrl;
        public String gifThumbUrl;
        public String videoPreviewUrl;
        public String defaultBgMusic;
        public String plistName;
        public int photoTotal;
        public double timeLength;
        public double minVersion;
        // VIP flag for the "zh" language; overseasIsToPro for every other language.
        public boolean isToPro;
        public boolean overseasIsToPro;

        public int gettId() {
            return tId;
        }

        public String getcName() {
            return cName;
        }

        public String geteName() {
            return eName;
        }

        public String getjName() {
            return jName;
        }

        public boolean isOverseasIsToPro() {
            return overseasIsToPro;
        }
    }

    /**
     * The preview video of the VIP page; videoAspect selects its frame shape.
     */
    public class VipVideoPreviewInfo {
        public String videoUrl;
        public int videoAspect;
    }
}
