/*
 * Holds the body and metadata of one feed post, including its ordered list of FeedContent items,
 * and answers questions about attached media. It can be built empty with defaults, field by field,
 * or from a Parcel, and writeToParcel mirrors the Parcel constructor's read order exactly. The
 * thumbnail, video and count helpers each scan contents and test the runtime Content subclass.
 * They therefore see media only when the items hold PhotoContent, VideoContent or SnipetContent
 * instances, such as FeedContentDeserializer creates.
 */
package com.navercorp.nng.android.sdk.api.entity.community

import android.os.Parcel
import android.os.Parcelable

/**
 * The no-arg constructor leaves the defaults below in place, and the other constructors run it
 * first and then overwrite every field.
 */
class FeedDetail() : Parcelable {
    var allowComment: String? = "Y"
    var boardType: String? = null
    var bodyExposureYN: String? = "N"
    var buff: Int = 0
    var contentId: String? = null
    var contents: List<FeedContent>? = null
    var createdDate: String? = null
    var deviceType: String? = "MOBILE"
    var labelId: Int = 0
    var labelName: String? = null
    var feedId: Int = 0
    var feedType: String? = "FEED"
    var gameId: String? = null
    var loungeId: String? = null
    var menuId: Int = 0
    var nerf: Int = 0
    var pinned: Boolean = false
    var readOnlyJoinUser: String? = "N"
    var repImageUrl: String? = null
    var title: String? = null
    var updatedDate: String? = null
    var status: String? = "NORMAL"

    constructor(parcel: Parcel) : this() {
        allowComment = parcel.readString()
        boardType = parcel.readString()
        bodyExposureYN = parcel.readString()
        buff = parcel.readInt()
        contentId = parcel.readString()
        // Uses the FeedContent CREATOR, and a list that writeTypedList wrote as null comes back as
        // null rather than empty.
        contents = parcel.createTypedArrayList(FeedContent)
        createdDate = parcel.readString()
        deviceType = parcel.readString()
        labelId = parcel.readInt()
        labelName = parcel.readString()
        feedId = parcel.readInt()
        feedType = parcel.readString()
        gameId = parcel.readString()
        loungeId = parcel.readString()
        menuId = parcel.readInt()
        nerf = parcel.readInt()
        // pinned travels as a single byte, 1 for true and 0 for false, matching the writeByte call
        // in writeToParcel.
        pinned = parcel.readByte() != 0.toByte()
        readOnlyJoinUser = parcel.readString()
        repImageUrl = parcel.readString()
        title = parcel.readString()
        updatedDate = parcel.readString()
        status = parcel.readString()
    }

    constructor(
        allowComment: String?,
        boardType: String?,
        bodyExposureYN: String?,
        buff: Int,
        contentId: String?,
        contents: List<FeedContent>?,
        createdDate: String?,
        deviceType: String?,
        labelId: Int,
        labelName: String?,
        feedId: Int,
        feedType: String?,
        gameId: String?,
        loungeId: String?,
        menuId: Int,
        nerf: Int,
        pinned: Boolean,
        readOnlyJoinUser: String?,
        repImageUrl: String?,
        title: String?,
        updatedDate: String?,
        status: String?,
    ) : this() {
        this.allowComment = allowComment
        this.boardType = boardType
        this.bodyExposureYN = bodyExposureYN
        this.buff = buff
        this.contentId = contentId
        this.contents = contents
        this.createdDate = createdDate
        this.deviceType = deviceType
        this.labelId = labelId
        this.labelName = labelName
        this.feedId = feedId
        this.feedType = feedType
        this.gameId = gameId
        this.loungeId = loungeId
        this.menuId = menuId
        this.nerf = nerf
        this.pinned = pinned
        this.readOnlyJoinUser = readOnlyJoinUser
        this.repImageUrl = repImageUrl
        this.title = title
        this.updatedDate = updatedDate
        this.status = status
    }

    /**
     * Field order must match the Parcel constructor one for one, because a field inserted in only
     * one place misaligns every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(allowComment)
        parcel.writeString(boardType)
        parcel.writeString(bodyExposureYN)
        parcel.writeInt(buff)
        parcel.writeString(contentId)
        parcel.writeTypedList(contents)
        parcel.writeString(createdDate)
        parcel.writeString(deviceType)
        parcel.writeInt(labelId)
        parcel.writeString(labelName)
        parcel.writeInt(feedId)
        parcel.writeString(feedType)
        parcel.writeString(gameId)
        parcel.writeString(loungeId)
        parcel.writeInt(menuId)
        parcel.writeInt(nerf)
        parcel.writeByte(if (pinned) 1 else 0)
        parcel.writeString(readOnlyJoinUser)
        parcel.writeString(repImageUrl)
        parcel.writeString(title)
        parcel.writeString(updatedDate)
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Makes two passes in list order: the first returns the imageUrl of the first photo or video,
     * and only if there is none does the second return the first snippet's imageUrl. For [Snippet,
     * Text, Video] it returns the video's imageUrl. Null contents, or no such item, gives null.
     */
    fun getFirstAttachmentThumb(): String? {
        if (contents != null) {
            for (c in contents!!) {            //첨부된 이미지, 동영상 먼저 검사
                if (c.content is PhotoContent) {
                    return (c.content as PhotoContent).imageUrl
                }
                if (c.content is VideoContent) {
                    return (c.content as VideoContent).imageUrl
                }
            }

            for (c in contents!!) { //snippet 에 이미지 있는 지 검사
                if (c.content is SnipetContent) {
                    return (c.content as SnipetContent).imageUrl
                }
            }
        }

        return null
    }

    /**
     * Returns true when a VideoContent appears at any position, not only the first: [Photo, Video]
     * gives true, and an empty or null list gives false.
     */
    fun isFirstVideoAttachment(): Boolean {
        if (contents != null) {
            for (c in contents!!) {
                if (c.content is VideoContent) return true
            }
        }
        return false
    }

    /**
     * Counts photo and video items only and skips text and snippet items, so [Text, Photo, Video,
     * Snippet] gives 2 and null contents gives 0.
     */
    fun getAttachmentCount(): Int {
        var hasMediaCnt = 0
        if (contents != null) {
            for (c in contents!!) {
                if (c.content is PhotoContent || c.content is VideoContent) {
                    hasMediaCnt++
                }
            }
        }
        return hasMediaCnt
    }

    companion object CREATOR : Parcelable.Creator<FeedDetail> {
        override fun createFromParcel(parcel: Parcel): FeedDetail {
            return FeedDetail(parcel)
        }

        override fun newArray(size: Int): Array<FeedDetail?> {
            return arrayOfNulls(size)
        }
    }
}
