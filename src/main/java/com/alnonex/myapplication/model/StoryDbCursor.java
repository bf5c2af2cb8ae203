/*
 * Writes StoryDb objects through an ObjectBox cursor, finishing each put in one collect call.
 */
package com.alnonex.myapplication.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class StoryDbCursor extends Cursor<StoryDb> {
    private static final StoryDb_.StoryDbIdGetter ID_GETTER = StoryDb_.__ID_GETTER;


    /**
     * Property ids from StoryDb_, matching the model in MyObjectBox.
     */
    private final static int __ID_storyImagePath = StoryDb_.storyImagePath.id;
    private final static int __ID_timeStamp = StoryDb_.timeStamp.id;

    public StoryDbCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, StoryDb_.__INSTANCE, boxStore);
    }

    @Internal
    static final class Factory implements CursorFactory<StoryDb> {
        @Override
        public Cursor<StoryDb> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new StoryDbCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public final long getId(StoryDb entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(StoryDb entity) {
        String storyImagePath = entity.getStoryImagePath();
        // A null path gets id 0, leaving that slot unwritten.
        int __id2 = storyImagePath != null ? __ID_storyImagePath : 0;

        // FIRST and COMPLETE together open and close the record in one call: the path fills the
        // first string slot, and timeStamp fills the first long slot.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE | PUT_FLAG_FIRST,
                __id2, storyImagePath,
                0, null, 0, null, 0, null, __ID_timeStamp, entity.getTimeStamp(),
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0);

        // Storing the assigned id back makes the next put update this record.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
