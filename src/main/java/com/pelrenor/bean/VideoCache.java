/*
 * Stores one cached page of short-video items as a bean with a Long key and an item list.
 * ChildVideoItemConverter turns that list into one JSON string for storage and back into a list on
 * load.
 */
package com.pelrenor.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.List;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * A cached page of short videos, kept in VIDEO_CACHE.
 */
public class VideoCache {

    private Long id;
    private List<ChildVideoItem> items;

    public VideoCache() {
    }

    public VideoCache(Long id, List<ChildVideoItem> items) {
        this.id = id;
        this.items = items;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<ChildVideoItem> getItems() {
        return this.items;
    }

    public void setItems(List<ChildVideoItem> items) {
        this.items = items;
    }

    /**
     * Stores the items as JSON text.
     */
    public static class ChildVideoItemConverter implements PropertyConverter<List<ChildVideoItem>, String> {
        @Override
        public List<ChildVideoItem> convertToEntityProperty(String databaseValue) {
            // The anonymous TypeToken subclass keeps List<ChildVideoItem> available at runtime.
            // Without it, Gson would build a list of maps instead of ChildVideoItem objects.
            return new Gson().fromJson(databaseValue, new TypeToken<List<ChildVideoItem>>() {
            }.getType());
        }

        @Override
        public String convertToDatabaseValue(List<ChildVideoItem> entityProperty) {
            // An empty list is stored as "[]" and a null list as "null"; on load the latter comes
            // back as null rather than as an empty list.
            return new Gson().toJson(entityProperty);
        }
    }
}
