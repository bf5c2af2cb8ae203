/*
 * Sets up the ObjectBox store for StoryDb and DraftDb. builder() wraps the model bytes from
 * getModel in a BoxStoreBuilder and registers each entity's EntityInfo instance. getModel declares
 * every entity and property with an id and a UID, and those ids must match the ones in StoryDb_
 * and DraftDb_.
 */
package com.alnonex.myapplication.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

public class MyObjectBox {

    public static io.objectbox.BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(StoryDb_.__INSTANCE);
        builder.entity(DraftDb_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The highest entity id is 2, StoryDb, with its UID repeated here; indexes and relations
        // stay at 0 since none are declared.
        modelBuilder.lastEntityId(2, 6193706929523847246L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        // StoryDb
        ModelBuilder.EntityBuilder entityBuilder0 = modelBuilder.entity("StoryDb");
        // lastPropertyId names the highest property, timeStamp at 3, again with that property's
        // UID.
        entityBuilder0.id(2, 6193706929523847246L).lastPropertyId(3, 6478842035663761092L);

        // Objects are created with the no-argument constructor, then their properties are set.
        entityBuilder0.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder0.property("id", PropertyType.Long).id(1, 3294164860536107614L).flags(PropertyFlags.ID);
        entityBuilder0.property("storyImagePath", PropertyType.String).id(2, 866663068544171073L);
        // NOT_NULL matches the primitive long field, which cannot be null.
        entityBuilder0.property("timeStamp", PropertyType.Long).id(3, 6478842035663761092L).flags(PropertyFlags.NOT_NULL);
        entityBuilder0.entityDone();

        // DraftDb
        ModelBuilder.EntityBuilder entityBuilder1 = modelBuilder.entity("DraftDb");
        // DraftDb keeps id 1 although it is declared second; lastPropertyId 13 is backColor.
        entityBuilder1.id(1, 4508433577558847339L).lastPropertyId(13, 5558477945556647157L);

        entityBuilder1.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        // PropertyFlags.ID marks id as the key property, matching DraftDb_.id.
        entityBuilder1.property("id", PropertyType.Long).id(1, 4888909627760706584L).flags(PropertyFlags.ID);
        entityBuilder1.property("pathJson", PropertyType.String).id(2, 5038429165613701584L);
        entityBuilder1.property("stickerJson", PropertyType.String).id(3, 78364259818477510L);
        entityBuilder1.property("textJson", PropertyType.String).id(4, 2682746103303244413L);
        entityBuilder1.property("timestamp", PropertyType.Long).id(5, 7582723203108914741L).flags(PropertyFlags.NOT_NULL);
        entityBuilder1.property("storyUrl", PropertyType.String).id(6, 1467639428382226611L);
        entityBuilder1.property("templateName", PropertyType.String).id(7, 3046729499755847806L);
        entityBuilder1.property("templateCategory", PropertyType.String).id(8, 5877636067504344887L);
        entityBuilder1.property("gradient", PropertyType.String).id(9, 1205661750465123727L);
        entityBuilder1.property("orientation", PropertyType.String).id(10, 5394746362905522633L);
        entityBuilder1.property("gradientType", PropertyType.String).id(11, 4403464418320636219L);
        entityBuilder1.property("patternUrl", PropertyType.String).id(12, 533138486083896767L);
        entityBuilder1.property("backColor", PropertyType.String).id(13, 5558477945556647157L);
        entityBuilder1.entityDone();

        return modelBuilder.build();
    }
}
