package app.posting.model;

/**
 * Marks posting data that runs step by step through its list of PostingStep.
 */
public interface StepPostingData {
}
