/*
 * Describes the StoryDb entity to ObjectBox: its names, entity id 2, three Property objects, and
 * the id getter and cursor factory that StoryDbCursor relies on. Its ids must match StoryDb in
 * MyObjectBox.getModel.
 */
package com.alnonex.myapplication.model;

import io.objectbox.EntityInfo;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class StoryDb_ implements EntityInfo<StoryDb> {

    // @formatter:off

    /** The raw (data) name of the entity {@link  StoryDb}. */
    public static final String __DB_NAME = "StoryDb";

    /**
     * Matches entityBuilder0.id(2, ...) in MyObjectBox.
     */
    public static final int __ENTITY_ID = 2;

    /** The name of the entity {@link  StoryDb}. */
    public static final String __ENTITY_NAME = "StoryDb";

    public static final Class<StoryDb> __ENTITY_CLASS = StoryDb.class;
    public static final CursorFactory<StoryDb> __CURSOR_FACTORY = new StoryDbCursor.Factory();
    @Internal
    static final StoryDbIdGetter __ID_GETTER = new StoryDbIdGetter();
    /**
     * Must stay above the Property fields, which read it during static initialisation; placed
     * below them, they would get null.
     */
    public final static StoryDb_ __INSTANCE = new StoryDb_();

    /**
     * Ordinal 0, property id 1; the true flag and database name mark it as the key.
     */
    public final static io.objectbox.Property<StoryDb> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Ordinals 1 and 2 and ids 2 and 3 match the array order below and the model.
     */
    public final static io.objectbox.Property<StoryDb> storyImagePath  = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "storyImagePath");

    public final static io.objectbox.Property<StoryDb> timeStamp  = new io.objectbox.Property<>(__INSTANCE, 2, 3, long.class, "timeStamp");

    /**
     * Array position equals each property's ordinal.
     */
    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<StoryDb>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            storyImagePath,
            timeStamp
    };

    /**
     * id is the key whose value StoryDbCursor.put passes as the record key.
     */
    public final static io.objectbox.Property<StoryDb> __ID_PROPERTY = id;
    @Override
    public Class<StoryDb> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public io.objectbox.Property<StoryDb>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<StoryDb> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<StoryDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<StoryDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Reads the key via getId, used by StoryDbCursor's ID_GETTER.
     */
    @Internal
    static final class StoryDbIdGetter implements IdGetter<StoryDb> {
        @Override
        public long getId(StoryDb object) {
            return object.getId();
        }
    }

}
