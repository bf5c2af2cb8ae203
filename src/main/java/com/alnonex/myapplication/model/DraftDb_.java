/*
 * Describes the DraftDb entity to ObjectBox: its names, entity id, the thirteen Property objects
 * DraftDbCursor reads its ids from, and the id getter and cursor factory the store calls. A single
 * __INSTANCE is passed to each Property and registered in MyObjectBox.builder, so the ids here
 * must stay in step with the model built there.
 */
package com.alnonex.myapplication.model;

import io.objectbox.EntityInfo;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DraftDb_ implements EntityInfo<DraftDb> {

    // @formatter:off

    /**
     * The raw (data) name of the entity {@link DraftDb}.
     */
    public static final String __DB_NAME = "DraftDb";

    /**
     * Must equal the id given to DraftDb in MyObjectBox.getModel (entityBuilder1.id(1, ...)).
     */
    public static final int __ENTITY_ID = 1;

    /**
     * The name of the entity {@link DraftDb}.
     */
    public static final String __ENTITY_NAME = "DraftDb";

    public static final Class<DraftDb> __ENTITY_CLASS = DraftDb.class;
    /**
     * Returned by getCursorFactory so the store can build a DraftDbCursor for a transaction.
     */
    public static final CursorFactory<DraftDb> __CURSOR_FACTORY = new DraftDbCursor.Factory();

    @Internal
    static final DraftDbIdGetter __ID_GETTER = new DraftDbIdGetter();

    /**
     * Declared before the Property fields: static initialisers run in textual order, so moving it
     * below them would pass null as each Property's entity.
     */
    public final static DraftDb_ __INSTANCE = new DraftDb_();

    /**
     * Arguments are ordinal, property id, type and Java name, then for id only the id flag and
     * database name; ordinals 0 to 12 give the position in __ALL_PROPERTIES, and ids 1 to 13 match
     * MyObjectBox.
     */
    public final static io.objectbox.Property<DraftDb> id
            = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static io.objectbox.Property<DraftDb> pathJson
            = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "pathJson");

    public final static io.objectbox.Property<DraftDb> stickerJson
            = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "stickerJson");

    public final static io.objectbox.Property<DraftDb> textJson
            = new io.objectbox.Property<>(__INSTANCE, 3, 4, String.class, "textJson");

    /**
     * A primitive long, so a stored draft always has a timestamp value; the model flags it
     * NOT_NULL.
     */
    public final static io.objectbox.Property<DraftDb> timestamp
            = new io.objectbox.Property<>(__INSTANCE, 4, 5, long.class, "timestamp");

    public final static io.objectbox.Property<DraftDb> storyUrl
            = new io.objectbox.Property<>(__INSTANCE, 5, 6, String.class, "storyUrl");

    public final static io.objectbox.Property<DraftDb> templateName
            = new io.objectbox.Property<>(__INSTANCE, 6, 7, String.class, "templateName");

    public final static io.objectbox.Property<DraftDb> templateCategory
            = new io.objectbox.Property<>(__INSTANCE, 7, 8, String.class, "templateCategory");

    public final static io.objectbox.Property<DraftDb> gradient
            = new io.objectbox.Property<>(__INSTANCE, 8, 9, String.class, "gradient");

    public final static io.objectbox.Property<DraftDb> orientation
            = new io.objectbox.Property<>(__INSTANCE, 9, 10, String.class, "orientation");

    public final static io.objectbox.Property<DraftDb> gradientType
            = new io.objectbox.Property<>(__INSTANCE, 10, 11, String.class, "gradientType");

    public final static io.objectbox.Property<DraftDb> patternUrl
            = new io.objectbox.Property<>(__INSTANCE, 11, 12, String.class, "patternUrl");

    public final static io.objectbox.Property<DraftDb> backColor
            = new io.objectbox.Property<>(__INSTANCE, 12, 13, String.class, "backColor");

    /**
     * Array order equals each property's ordinal, from id at 0 to backColor at 12.
     */
    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<DraftDb>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            pathJson,
            stickerJson,
            textJson,
            timestamp,
            storyUrl,
            templateName,
            templateCategory,
            gradient,
            orientation,
            gradientType,
            patternUrl,
            backColor
    };

    /**
     * id is the key property; DraftDbCursor.put passes its value as the record key.
     */
    public final static io.objectbox.Property<DraftDb> __ID_PROPERTY = id;

    @Override
    public Class<DraftDb> getEntityClass() {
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
    public io.objectbox.Property<DraftDb>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<DraftDb> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DraftDb> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DraftDb> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Internal
    static final class DraftDbIdGetter implements IdGetter<DraftDb> {
        @Override
        public long getId(DraftDb object) {
            return object.getId();
        }
    }

}
