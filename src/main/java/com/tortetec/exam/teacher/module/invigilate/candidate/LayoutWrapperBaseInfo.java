/*
 * Looks up five text views once in the constructor and fills them from an IBaseInfo on each
 * update. Unlike the other wrappers, it never changes its root's visibility.
 */
package com.tortetec.exam.teacher.module.invigilate.candidate;

import android.view.View;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;

public class LayoutWrapperBaseInfo {
    private TextView tvCandidateName;
    private TextView tvCandidateNumber;
    private TextView tvCandidateClass;
    private TextView tvCandidateOrganization;
    private TextView tvCandidateUsername;

    public LayoutWrapperBaseInfo(View root){
        this.tvCandidateName = root.findViewById(R.id.tvCandidateName);
        this.tvCandidateNumber = root.findViewById(R.id.tvCandidateNumber);
        this.tvCandidateClass = root.findViewById(R.id.tvCandidateClass);
        this.tvCandidateOrganization = root.findViewById(R.id.tvCandidateOrganization);
        this.tvCandidateUsername = root.findViewById(R.id.tvCandidateUsername);
    }

    /**
     * The input must be non-null: there is no null check, and each getter is called directly.
     */
    public void update(IBaseInfo input){
        this.tvCandidateName.setText(input.candidateName());
        this.tvCandidateNumber.setText(input.candidateNumber());
        this.tvCandidateClass.setText(input.candidateClass());
        this.tvCandidateOrganization.setText(input.candidateOrganization());
        this.tvCandidateUsername.setText(input.candidateUsername());
    }

    /**
     * Returns CharSequence so an implementation can supply styled or pre-labelled text.
     */
    public interface IBaseInfo {

        CharSequence candidateName();

        CharSequence candidateNumber();

        CharSequence candidateClass();

        CharSequence candidateOrganization();

        CharSequence candidateUsername();
    }
}
