/*
 * Writes DraftDb objects into ObjectBox storage through a native cursor. Property ids are read
 * once from DraftDb_. put spreads the twelve non-id fields over three collect calls that build one
 * record: the first opens it, the middle call adds strings, and the last closes it and returns the
 * assigned id. The Factory lets DraftDb_ create a cursor bound to a given transaction.
 */
package com.alnonex.myapplication.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class DraftDbCursor extends Cursor<DraftDb> {
    /**
     * Shared with DraftDb_, it reads the id straight from the entity's getter.
     */
    private static final DraftDb_.DraftDbIdGetter ID_GETTER = DraftDb_.__ID_GETTER;


    /**
     * Property ids copied from DraftDb_ so put can tag each value; they match the ids in
     * MyObjectBox, e.g. backColor is 13 in both.
     */
    private final static int __ID_pathJson = DraftDb_.pathJson.id;
    private final static int __ID_stickerJson = DraftDb_.stickerJson.id;
    private final static int __ID_textJson = DraftDb_.textJson.id;
    private final static int __ID_timestamp = DraftDb_.timestamp.id;
    private final static int __ID_storyUrl = DraftDb_.storyUrl.id;
    private final static int __ID_templateName = DraftDb_.templateName.id;
    private final static int __ID_templateCategory = DraftDb_.templateCategory.id;
    private final static int __ID_gradient = DraftDb_.gradient.id;
    private final static int __ID_orientation = DraftDb_.orientation.id;
    private final static int __ID_gradientType = DraftDb_.gradientType.id;
    private final static int __ID_patternUrl = DraftDb_.patternUrl.id;
    private final static int __ID_backColor = DraftDb_.backColor.id;

    public DraftDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DraftDb_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<DraftDb> {
        @Override
        public Cursor<DraftDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DraftDbCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public final long getId(DraftDb entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DraftDb entity) {
        String pathJson = entity.getPathJson();
        // A null string gets property id 0, which marks its slot as unused, so nothing is written
        // for that field.
        int __id2 = pathJson != null ? __ID_pathJson : 0;
        String stickerJson = entity.getStickerJson();
        int __id3 = stickerJson != null ? __ID_stickerJson : 0;
        String textJson = entity.getTextJson();
        int __id4 = textJson != null ? __ID_textJson : 0;
        String storyUrl = entity.getStoryUrl();
        int __id7 = storyUrl != null ? __ID_storyUrl : 0;

        // PUT_FLAG_FIRST starts the record; this call carries four strings and no key yet, so the
        // record stays open.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id2, pathJson,
                __id3, stickerJson,
                __id4, textJson,
                __id7, storyUrl);


        String templateName = entity.getTemplateName();
        int __id9 = templateName != null ? __ID_templateName : 0;
        String templateCategory = entity.getTemplateCategory();
        int __id10 = templateCategory != null ? __ID_templateCategory : 0;
        String gradient = entity.getGradient();
        int __id11 = gradient != null ? __ID_gradient : 0;
        String orientation = entity.getOrientation();
        int __id12 = orientation != null ? __ID_orientation : 0;

        // Flags 0 marks a middle step: four more strings are added to the record opened above,
        // still without completing it.
        collect400000(cursor, 0, 0,
                __id9, templateName,
                __id10, templateCategory,
                __id11, gradient,
                __id12, orientation);

        String gradientType = entity.getGradientType();
        int __id13 = gradientType != null ? __ID_gradientType : 0;
        String patternUrl = entity.getPatternUrl();
        int __id14 = patternUrl != null ? __ID_patternUrl : 0;
        String backColor = entity.getBackColor();
        int __id15 = backColor != null ? __ID_backColor : 0;

        // PUT_FLAG_COMPLETE closes the record with the entity's id as key. The slots hold three
        // strings, an unused byte-array slot, then the timestamp as the first long, with every
        // other numeric slot given id 0. The timestamp needs no null check because it is a
        // primitive long, matching its NOT_NULL flag in the model.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                __id13, gradientType,
                __id14, patternUrl,
                __id15, backColor,
                0, null, __ID_timestamp, entity.getTimestamp(),
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0);

        // Writing the id back means an entity put with id 0 now carries its assigned id, so a
        // later put updates the same record.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
