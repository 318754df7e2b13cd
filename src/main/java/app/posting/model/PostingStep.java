/*
 * Stages of a posting. PostingHandler runs a task only for PHOTO_UPLOAD and API_CALL.
 */
package app.posting.model;

public enum PostingStep {
    READY,
    PHOTO_UPLOAD,

    VIDEO_TRANSCODE,
    VIDEO_UPLOAD,
    API_CALL, // 글쓰기 API 호출

    DONE,
    CANCEL
}
