/*
 * Holds fixed user-facing texts as compile-time constants, so they can be used in annotations and
 * are inlined wherever read. The first group is general feedback for confirmations, warnings and
 * failures. The second covers member invites and the daily step challenge.
 */
package com.example.justinaszableckisand.familylocatorv2.StepsNew.util

object GenericTexts {
    const val CONFIRM_TEXT = "OK"
    const val ATTENTION_TEXT = "Attention"
    const val SOMETHING_WENT_WRONG_TEXT = "Something went wrong"
    /**
     * Shown when a failure has no more specific message, and it points the user to support.
     */
    const val UNEXPECTED_ERROR = "Unexpected Error... Please try again later or contact support team: support@app.example"
    const val SORRY_TEXT = "Sorry..."


    const val INVITE_MEMBER_TITLE = "Member Invite"
    const val STEP_CHALLENGE = "Step Challenge"
    const val STEP_CHALLENGE_SUBTITLE = "Stay active by challenging your family members to achieve daily step goal"
    const val STEP_CHALLENGE_ALREADY_SET = "You can't set a new Step Challenge..."
    /**
     * Message for a step goal below 1, which matches the lower bound the text states.
     */
    const val STEP_INPUT_ERROR = "Step Goal must be at least 1!"
    const val MISSING_PERMISSION = "If you want to use Steps Challenge, please give Google Fit permissions"
    /**
     * Starts in lower case with a verb, so it reads as the end of a sentence that follows a
     * member's name.
     */
    const val TEXT_INVITED_TO_COMPETITION = "was invited to competition"
}
