/*
 * A database entity holding one fetched AppData and the time it was fetched. The nested converter
 * lets greenDAO store the AppData column as Gson JSON text and read it back.
 */
package com.pelrenor.bean;

import com.google.gson.Gson;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * The template configuration kept locally, one row with id 0; time is when it was fetched.
 */
public class AppLocal {

    private Long id;
    private AppData content;
    private Long time;

    public AppLocal() {
    }

    public AppLocal(Long id, AppData content, Long time) {
        this.id = id;
        this.content = content;
        this.time = time;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public AppData getContent() {
        return this.content;
    }

    public void setContent(AppData content) {
        this.content = content;
    }

    public Long getTime() {
        return this.time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    /**
     * Stores the AppData as JSON text.
     */
    public static class AppDataConverter implements PropertyConverter<AppData, String> {
        @Override
        public AppData convertToEntityProperty(String databaseValue) {
            // Builds a new AppData on every read. A null column gives null.
            return new Gson().fromJson(databaseValue, AppData.class);
        }

        @Override
        public String convertToDatabaseValue(AppData entityProperty) {
            // A null AppData is written as the text null, which reads back as null.
            return new Gson().toJson(entityProperty);
        }
    }
}
