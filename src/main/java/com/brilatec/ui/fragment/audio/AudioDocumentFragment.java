/*
 * Shows the text document for the item currently loaded in the app's player service. onCreateView
 * inflates the layout, binds the views through ButterKnife, asks the service for the current
 * VideoModel and passes its video id to getAudioDocumentInfo. That method issues an asynchronous
 * GET whose listener fills the title, author and content. The back image finishes the host
 * activity, and onDestroyView resets the bindings, which the listener checks before touching any
 * view.
 */
package com.brilatec.ui.fragment.audio;

import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.util.ToastU;

import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.AudioDocumentBean;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.main.BrilatecApplication;
import com.brilatec.ui.model.VideoModel;
import com.brilatec.ui.view.LetterSpaceTextView;

public class AudioDocumentFragment extends BaseConstantFragment {

    @InjectView(R.id.tv_audio_title)
    TextView tv_audio_title;
    @InjectView(R.id.tv_audio_author)
    TextView tv_audio_author;
    @InjectView(R.id.tv_audio_document)
    LetterSpaceTextView tv_audio_document;
    @InjectView(R.id.back)
    ImageView back;

    public AudioDocumentFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_document, null);
        ButterKnife.inject(this, view);
        // With no service bound, no request is made and the views keep their layout defaults.
        if (BrilatecApplication.getInstance().service != null) {
            try {
                VideoModel videoModel = BrilatecApplication.getInstance().service.getCurrentVideoModel();
                String id = videoModel.getVideoId();
                getAudioDocumentInfo(id);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; a response arriving after this point sees tv_audio_document as
        // null and returns early.
        ButterKnife.reset(this);
    }

    private void getAudioDocumentInfo(String vid) {
        // The video id is substituted unencoded as the id query parameter.
        String docUrl = String.format("http://audio.example/audioalbum/getAudioWordsApi?id=%s", vid);
        GetRequest<AudioDocumentBean> request = new GetRequest<>(docUrl, GsonParser.class, AudioDocumentBean.class,
                new AbstractRequest.Listener<AudioDocumentBean>() {
                    @Override
                    public void onResult(AbstractRequest<AudioDocumentBean> request, AudioDocumentBean audioInfoBean) {
                        if (tv_audio_document == null) {
                            return;
                        }
                        // Views are filled only when the response's e field equals "9999"; any
                        // other value leaves them unchanged and shows no message.
                        if (audioInfoBean.getE().equals("9999")) {
                            AudioDocumentBean.RAudioDocument document = audioInfoBean.getR();
                            tv_audio_author.setText(document.getAuthorname());
                            tv_audio_title.setText(document.getTitle());
                            // A null content keeps whatever text the view already had, while
                            // author and title are set regardless.
                            if (document.getContent() != null) {
                                tv_audio_document.setText(document.getContent());
                            }
                            tv_audio_document.setSpacing(1.30f);
                        }
                    }

                    @Override
                    public void onError(AbstractRequest<AudioDocumentBean> requet, int statusCode, String body) {
                        // Shows the response body itself as a short toast.
                        ToastU.showShort(getActivity(), body);
                    }
                });
        request.go();
    }

}
