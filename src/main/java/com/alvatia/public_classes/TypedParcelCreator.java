/*
 * Implements Parcelable.Creator for many unrelated parcelable types at once, with kind selecting
 * the type. createFromParcel reads the chosen type's fields in a fixed order, which must match the
 * order that type writes them, since a Parcel carries no field names. newArray allocates an array
 * for the same kind. Adding a type means adding a case with the same number to both switches; any
 * unlisted kind falls to FallbackParcel in both.
 */
package com.alvatia.public_classes;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import java.util.ArrayList;
import java.util.List;

public final class TypedParcelCreator implements Parcelable.Creator {
    /**
     * Shared instance for kind 0, the object-header format that builds a ParcelFlagPair.
     */
    public static final TypedParcelCreator DEFAULT_CREATOR = new TypedParcelCreator(0);
    public final int kind;

    public TypedParcelCreator(int i) {
        this.kind = i;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int i = this.kind;
        // Defaults shared by several cases: emptyList replaces a null list, str replaces a null
        // string, and result stays null when case 17 finds no bitmap.
        List emptyList = EmptyListHolder.INSTANCE;
        String str = "";
        Object result = null;
        switch (i) {
            case 0: {
                int dataPosition = parcel.dataPosition();
                // Without the object header marker, rewind the read and fall back to the empty instance
                if (parcel.readInt() != -204102970) {
                    parcel.setDataPosition(dataPosition - 4);
                    return ParcelFlagPair.EMPTY;
                }
                // The value returned here is the position where this object's data ends, and the
                // loop below reads field headers until it reaches that position.
                int end = SdkUtils.validateObjectHeader(parcel);
                boolean flag = false;
                ParcelPayload parcelPayload = null;
                while (parcel.dataPosition() < end) {
                    // Each field starts with an int whose low 16 bits, kept by the char cast, are
                    // the field id, while the whole int is passed to the reader. Id 1 is the
                    // payload, id 2 the flag, and any other id is skipped. A repeated id keeps the
                    // last value read, and a missing id leaves null or false.
                    int readInt = parcel.readInt();
                    char fieldId = (char) readInt;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            SdkUtils.skipUnknownField(parcel, readInt);
                        } else {
                            flag = SdkUtils.readBoolean(parcel, readInt);
                        }
                    } else {
                        parcelPayload = (ParcelPayload) SdkUtils.createParcelable(parcel, readInt, ParcelPayload.CREATOR);
                    }
                }
                SdkUtils.ensureAtEnd(parcel, end);
                return new ParcelFlagPair(parcelPayload, flag);
            }
            case 1: {
                // The result code comes first, then an int that is non-zero only when an Intent
                // follows; zero leaves the intent null.
                int readInt = parcel.readInt();
                Intent intent = null;
                if (parcel.readInt() != 0) {
                    intent = Intent.CREATOR.createFromParcel(parcel);
                }
                return new ActivityResult(intent, readInt);
            }
            case 2: {
                // The constructor is given the parcel before the enabled byte is read, so whatever
                // it reads must come before that byte in the stream.
                ParcelState parcelState = new ParcelState(parcel);
                parcelState.enabled = parcel.readByte() != 0;
                return parcelState;
            }
            case 3:
                return new androidx.fragment.app.b(parcel);
            case 4:
                return new ParcelBundle(parcel);
            case 5: {
                // The read order is first, second, third, timestamp, then an int, but the
                // constructor takes timestamp before third; keep both orders in step when changing
                // the layout.
                Anchor first = (Anchor) parcel.readParcelable(Anchor.class.getClassLoader());
                Anchor second = (Anchor) parcel.readParcelable(Anchor.class.getClassLoader());
                Anchor third = (Anchor) parcel.readParcelable(Anchor.class.getClassLoader());
                Timestamp timestamp = (Timestamp) parcel.readParcelable(Timestamp.class.getClassLoader());
                return new AnchorSet(first, second, timestamp, third, parcel.readInt());
            }
            case 6:
                return new Timestamp(parcel.readLong());
            case 7:
                return new SizeValue(parcel.readInt(), parcel.readInt());
            case 8: {
                // The leading tag picks the edit class: 1 reads an event only, 2 a string then an
                // event, and 3 a string then an int. A null string becomes empty, and any other
                // tag is logged and yields null with nothing more read.
                int tag = parcel.readInt();
                if (tag == 1) {
                    Object event = ParcelableEvent.CREATOR.createFromParcel(parcel);
                    return new ParcelableValue((ParcelableEvent) event);
                } else if (tag == 2) {
                    String readString = parcel.readString();
                    if (readString == null) {
                        readString = "";
                    }
                    Object event = ParcelableEvent.CREATOR.createFromParcel(parcel);
                    return new DraftReplace(readString, (ParcelableEvent) event);
                } else if (tag != 3) {
                    Logger2.error(StringConcat.ofInt(tag, "Unknown DraftEditOperation tag: "));
                    return null;
                } else {
                    String readString = parcel.readString();
                    return new DraftInsert(readString != null ? readString : "", parcel.readInt());
                }
            }
            case 9: {
                // Tag 0 hands the parcel to DraftFailure. Tag 1 reads an int, a string list and a
                // string, replaces a null with an empty list or empty string, and passes them as
                // string, int, list. Any other tag is logged and yields null.
                int tag = parcel.readInt();
                if (tag == 0) {
                    return new DraftFailure(parcel);
                }
                if (tag == 1) {
                    int readInt = parcel.readInt();
                    List values = parcel.createStringArrayList();
                    if (values == null) {
                        values = emptyList;
                    }
                    String readString = parcel.readString();
                    if (readString != null) {
                        str = readString;
                    }
                    return new DraftSuccess(str, readInt, values);
                }
                Logger2.error(StringConcat.ofInt(tag, "Unknown DraftEditResult tag: "));
                return null;
            }
            case 10: {
                int readInt = parcel.readInt();
                int readInt1 = parcel.readInt();
                int readInt2 = parcel.readInt();
                int[] values = parcel.createIntArray();
                String readString = parcel.readString();
                // This int both flags the waypoint and carries its third value: -1 means no
                // waypoint and no floats follow, while any other value is followed by x and y.
                int waypointTag = parcel.readInt();
                Waypoint waypoint = null;
                if (waypointTag != -1) {
                    float x = parcel.readFloat();
                    float y = parcel.readFloat();
                    waypoint = new Waypoint(x, y, waypointTag);
                }
                // Read order differs from argument order: the int array and the string are read
                // before the waypoint but passed after it.
                return new ScheduleRequest(readInt, readInt1, readInt2, waypoint, readString, values);
            }
            case 11: {
                String readString = parcel.readString();
                String name = readString != null ? readString : str;
                int readInt = parcel.readInt();
                // The ItemModel may be null, and the name read before it falls back to an empty
                // string.
                ItemModel itemModel = (ItemModel) ParcelCompatUtils.readParcelable(parcel, ItemModel.class.getClassLoader(), ItemModel.class);
                return new ItemEntry(readInt, itemModel, name);
            }
            case 12: {
                int readInt = parcel.readInt();
                int readInt1 = parcel.readInt();
                Rect rect = (Rect) ParcelCompatUtils.readParcelable(parcel, Rect.class.getClassLoader(), Rect.class);
                String readString = parcel.readString();
                String readString1 = parcel.readString();
                // Each flag is stored as an int, and any non-zero value means true.
                boolean flag1 = parcel.readInt() != 0;
                boolean flag2 = parcel.readInt() != 0;
                boolean flag3 = parcel.readInt() != 0;
                boolean flag4 = parcel.readInt() != 0;
                int readInt2 = parcel.readInt();
                float readFloat = parcel.readFloat();
                ArrayList textFlags = parcel.createTypedArrayList(ParcelableTextFlag.CREATOR);
                List items;
                // A null list, or a null from toImmutableList, falls back to the shared empty
                // list.
                if (textFlags == null || (items = CollectionUtils2.toImmutableList(textFlags)) == null) {
                    items = emptyList;
                }
                return new ItemModel(readInt, readInt1, rect, readString, readString1, flag1, flag2, flag3, flag4, readInt2, readFloat, items);
            }
            case 13: {
                SelectionItem selectionItem = new SelectionItem();
                selectionItem.name = parcel.readString();
                selectionItem.code = parcel.readInt();
                return selectionItem;
            }
            case 14: {
                SelectionGroup selectionGroup = new SelectionGroup();
                // These defaults are set first, but primaryId, stateKeys and bundles are all
                // overwritten by the reads below, so a list written as null comes back as null
                // rather than as the empty default.
                selectionGroup.primaryId = null;
                selectionGroup.stateKeys = new ArrayList<>();
                selectionGroup.bundles = new ArrayList<>();
                selectionGroup.activeIds = parcel.createStringArrayList();
                selectionGroup.addedIds = parcel.createStringArrayList();
                selectionGroup.records = parcel.createTypedArray(androidx.fragment.app.b.CREATOR);
                selectionGroup.recordIndex = parcel.readInt();
                selectionGroup.primaryId = parcel.readString();
                selectionGroup.stateKeys = parcel.createStringArrayList();
                selectionGroup.bundles = parcel.createTypedArrayList(ParcelBundle.CREATOR);
                selectionGroup.items = parcel.createTypedArrayList(SelectionItem.CREATOR);
                return selectionGroup;
            }
            case 15:
                return new androidx.fragment.app.x(parcel);
            case 16: {
                int readInt = parcel.readInt();
                ArrayList regions = parcel.createTypedArrayList(RectF.CREATOR);
                int readInt1 = parcel.readInt();
                // The list is read between the two ints but passed as the last constructor
                // argument.
                return new CropRegions(readInt, readInt1, regions);
            }
            case 17: {
                float left = parcel.readFloat();
                float top = parcel.readFloat();
                float right = parcel.readFloat();
                float bottom = parcel.readFloat();
                // The four floats are consumed before the bitmap check, so a null bitmap still
                // moves the parcel past this record; the case logs it and returns null.
                Bitmap bitmap = (Bitmap) ParcelCompatUtils.readParcelable(parcel, Bitmap.class.getClassLoader(), Bitmap.class);
                if (bitmap != null) {
                    RectF bounds = new RectF(left, top, right, bottom);
                    result = new BitmapRegion(bitmap, bounds);
                } else {
                    Logger2.error("bitmap cannot be null");
                }
                return result;
            }
            case 18:
                // Java evaluates arguments left to right, so the parcel order is sender, intent,
                // then the two ints.
                return new IntentSenderRequest((IntentSender) parcel.readParcelable(IntentSender.class.getClassLoader()), (Intent) parcel.readParcelable(Intent.class.getClassLoader()), parcel.readInt(), parcel.readInt());
            case 19: {
                String key = parcel.readString();
                // A missing key is logged and null is returned without reading the event, which
                // leaves the event's bytes unread.
                if (key == null) {
                    Logger2.warn("Parcel should contain a key!");
                    return null;
                }
                ParcelableEvent event = (ParcelableEvent) ParcelableEvent.CREATOR.createFromParcel(parcel);
                return new KeyedEvent(key, event);
            }
            case 20: {
                LayoutSpec layoutSpec = new LayoutSpec();
                layoutSpec.position = parcel.readInt();
                layoutSpec.offset = parcel.readInt();
                // Only the exact value 1 means reversed; any other int, 2 included, reads as
                // false.
                layoutSpec.reversed = parcel.readInt() == 1;
                return layoutSpec;
            }
            case 21: {
                // Unlike the other cases, this one tolerates a null parcel and then yields an
                // empty name with flag false.
                if (parcel != null) {
                    String readString = parcel.readString();
                    if (readString != null) {
                        str = readString;
                    }
                }
                boolean flag = (parcel != null ? parcel.readInt() : 0) != 0;
                return new ParcelableTextFlag(str, flag);
            }
            case 22: {
                FloatSetting floatSetting = new FloatSetting(parcel);
                floatSetting.key = parcel.readString();
                floatSetting.value = parcel.readFloat();
                // The constructor gets the parcel before key is read, so its own reads come first;
                // enabled is true only for the value 1.
                floatSetting.enabled = parcel.readInt() == 1;
                floatSetting.text = parcel.readString();
                floatSetting.position = parcel.readInt();
                floatSetting.mode = parcel.readInt();
                return floatSetting;
            }
            case 23: {
                IntegerValue integerValue = new IntegerValue(parcel);
                // readValue carries its own type marker, so the Integer is null when null was
                // written.
                integerValue.value = (Integer) parcel.readValue(IntegerValue.class.getClassLoader());
                return integerValue;
            }
            case 24:
                // The two reads run left to right, so the first int written becomes the first
                // argument.
                return Anchor.of(parcel.readInt(), parcel.readInt());
            case 25: {
                IntHolder intHolder = new IntHolder(parcel);
                intHolder.value = parcel.readInt();
                return intHolder;
            }
            case 26: {
                List events = parcel.createTypedArrayList(KeyedEvent.CREATOR);
                if (events == null) {
                    events = emptyList;
                }
                return new ListPage(events, parcel.readInt(), parcel.readInt());
            }
            case 27: {
                // The first int goes to the constructor, then readTypedArray fills the existing
                // points array in place, so that array must already have the length that was
                // written.
                PointGroup pointGroup = new PointGroup(parcel.readInt());
                pointGroup.position = parcel.readInt();
                parcel.readTypedArray(pointGroup.points, Point.CREATOR);
                return pointGroup;
            }
            case 28:
                return new ParcelImpl(parcel);
            default:
                return new FallbackParcel(parcel);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Each kind allocates the array type for what its createFromParcel case builds; kinds 8
        // and 9, whose cases return several classes, use DraftEdit and DraftResult arrays.
        switch (this.kind) {
            case 0:
                return new ParcelFlagPair[i];
            case 1:
                return new ActivityResult[i];
            case 2:
                return new ParcelState[i];
            case 3:
                return new androidx.fragment.app.b[i];
            case 4:
                return new ParcelBundle[i];
            case 5:
                return new AnchorSet[i];
            case 6:
                return new Timestamp[i];
            case 7:
                return new SizeValue[i];
            case 8:
                return new DraftEdit[i];
            case 9:
                return new DraftResult[i];
            case 10:
                return new ScheduleRequest[i];
            case 11:
                return new ItemEntry[i];
            case 12:
                return new ItemModel[i];
            case 13:
                return new SelectionItem[i];
            case 14:
                return new SelectionGroup[i];
            case 15:
                return new androidx.fragment.app.x[i];
            case 16:
                return new CropRegions[i];
            case 17:
                return new BitmapRegion[i];
            case 18:
                return new IntentSenderRequest[i];
            case 19:
                return new KeyedEvent[i];
            case 20:
                return new LayoutSpec[i];
            case 21:
                return new ParcelableTextFlag[i];
            case 22:
                return new FloatSetting[i];
            case 23:
                return new IntegerValue[i];
            case 24:
                return new Anchor[i];
            case 25:
                return new IntHolder[i];
            case 26:
                return new ListPage[i];
            case 27:
                return new PointGroup[i];
            case 28:
                return new ParcelImpl[i];
            default:
                return new FallbackParcel[i];
        }
    }
}
