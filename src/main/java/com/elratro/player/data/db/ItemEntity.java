/*
 * Immutable value for one stored item with eleven fields, all of which are compared, hashed and
 * printed. The constructor rejects null for the five string fields. downloadedAt and lastPlayedAt
 * are boxed and may be null, while the numeric fields are taken as given without range checks.
 */
package com.elratro.player.data.db;

import app.sync.Hashing;

import kotlin.jvm.internal.Intrinsics;

public final class ItemEntity {
    public final long id;
    public final String kind;
    public final String type;
    public final String url;
    public final String hash;
    public final String mimeType;
    public final int durationSec;
    public final long sizeBytes;
    public final Long downloadedAt;
    public final Long lastPlayedAt;
    public final int playlistRevision;

    /**
     * A null kind, type, url, hash or mimeType throws before any field is set.
     */
    public ItemEntity(long id, String kind, String type, String url, String hash, String mimeType, int durationSec, long sizeBytes, Long downloadedAt, Long lastPlayedAt, int playlistRevision) {
        Intrinsics.checkNotNullParameter(kind, "kind");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(hash, "hash");
        Intrinsics.checkNotNullParameter(mimeType, "mimeType");
        this.id = id;
        this.kind = kind;
        this.type = type;
        this.url = url;
        this.hash = hash;
        this.mimeType = mimeType;
        this.durationSec = durationSec;
        this.sizeBytes = sizeBytes;
        this.downloadedAt = downloadedAt;
        this.lastPlayedAt = lastPlayedAt;
        this.playlistRevision = playlistRevision;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItemEntity)) {
            return false;
        }
        ItemEntity itemEntity = (ItemEntity) obj;
        // Every field takes part. The boxed timestamps go through Intrinsics.areEqual, so they
        // compare by value rather than by identity, and two nulls are equal.
        if (this.id != itemEntity.id || !Intrinsics.areEqual(this.kind, itemEntity.kind) || !Intrinsics.areEqual(this.type, itemEntity.type) || !Intrinsics.areEqual(this.url, itemEntity.url) || !Intrinsics.areEqual(this.hash, itemEntity.hash) || !Intrinsics.areEqual(this.mimeType, itemEntity.mimeType) || this.durationSec != itemEntity.durationSec || this.sizeBytes != itemEntity.sizeBytes || !Intrinsics.areEqual(this.downloadedAt, itemEntity.downloadedAt) || !Intrinsics.areEqual(this.lastPlayedAt, itemEntity.lastPlayedAt) || this.playlistRevision != itemEntity.playlistRevision) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Starts from the id hash times 31; for example, id 5 gives Long.hashCode 5 and a seed of
        // 155. It then folds the five strings in declaration order through Hashing.combine with
        // multiplier 31.
        int iCombine = Hashing.combine(Hashing.combine(Hashing.combine(Hashing.combine(Hashing.combine(Long.hashCode(this.id) * 31, 31, this.kind), 31, this.type), 31, this.url), 31, this.hash), 31, this.mimeType);
        int iHashCode = (Long.hashCode(this.sizeBytes) + ((Integer.hashCode(this.durationSec) + iCombine) * 31)) * 31;
        Long l2 = this.downloadedAt;
        // A null timestamp adds 0, which fits equals treating two nulls as equal. The fold covers
        // the same fields as equals, so equal entities get equal hashes.
        int iHashCode2 = (iHashCode + (l2 == null ? 0 : l2.hashCode())) * 31;
        Long l3 = this.lastPlayedAt;
        return Integer.hashCode(this.playlistRevision) + ((iHashCode2 + (l3 != null ? l3.hashCode() : 0)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ItemEntity(id=");
        sb.append(this.id);
        sb.append(", kind=");
        sb.append(this.kind);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", url=");
        sb.append(this.url);
        sb.append(", hash=");
        sb.append(this.hash);
        sb.append(", mimeType=");
        sb.append(this.mimeType);
        sb.append(", durationSec=");
        sb.append(this.durationSec);
        sb.append(", sizeBytes=");
        sb.append(this.sizeBytes);
        sb.append(", downloadedAt=");
        sb.append(this.downloadedAt);
        sb.append(", lastPlayedAt=");
        sb.append(this.lastPlayedAt);
        sb.append(", playlistRevision=");
        sb.append(this.playlistRevision);
        sb.append(")");
        return sb.toString();
    }
}
