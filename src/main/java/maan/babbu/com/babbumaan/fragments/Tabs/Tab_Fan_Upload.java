/*
 * Collects a fan's name, email, phone and message together with one picked photo or video, and
 * posts them as a multipart request while a percentage bar tracks the upload. onCreateView runs
 * init, which finds the views and wires the clicks, and then callFunc, which builds the success
 * dialog that the upload handler later shows. State is shared through GlobalsVariables: pickFrom
 * picks the size limit, the endpoint and whether a thumbnail is sent, and getFanUri and
 * getFanVidFrame give the files. fanImageUploaded must be true before anything is posted, and this
 * class only ever resets it to false. A submit passes through the permission check, getFileSize,
 * submitDataFun and uploadFanData, in that order.
 */
package maan.babbu.com.babbumaan.fragments.Tabs;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;

import maan.babbu.com.babbumaan.R;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.helpers.ApiHelper;
import maan.babbu.com.babbumaan.helpers.DialogHelper;
import maan.babbu.com.babbumaan.helpers.FragHelper;
import maan.babbu.com.babbumaan.helpers.GlobalFunctions;
import maan.babbu.com.babbumaan.helpers.GlobalsVariables;
import maan.babbu.com.babbumaan.helpers.Permissions.StoragePermission.StoragePerm;

public class Tab_Fan_Upload extends Fragment {
    View getview;

    TextView firstNametxt, emailTxt, phoneTxt, messageTxt, submitBtn;
    TextView uploadImgBtn;
    /**
     * Static, so they refer to the views of the most recently created upload screen and can be
     * reached without an instance of this fragment.
     */
    public static ImageView userImg, userVideoIcon;
    public static LinearLayout imgLyr, vidLyr;
    public static ImageView ImageView;

    TextView cancelBtn;

    RelativeLayout progressview;
    NumberProgressBar numberProgressBar;
    FileAsyncHttpResponseHandler fileAsyncHttpResponseHandler;
    /**
     * Kept in a field so the cancel button can shut down the connection of the latest upload.
     */
    AsyncHttpClient client;

    TextView msgTxt, doneBtn;
    Dialog dialog;
    /**
     * Recomputed by submitDataFun on every submit. It is false whenever the name is empty or the
     * email is malformed.
     */
    boolean allFieldsFilled = false;

    public Tab_Fan_Upload(){

    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_fan_upload, container, false);
        getview = view;

        init();
        callFunc();

        return view;
    }

    void init(){
        // Each new view demands a fresh pick before a submit can post anything.
        GlobalsVariables.fanImageUploaded = false;
        firstNametxt = (TextView) getview.findViewById(R.id.firstNametxt);

        cancelBtn = (TextView) getview.findViewById(R.id.cancelBtn);
        numberProgressBar= (NumberProgressBar)getview.findViewById(R.id.numberProgressBar);
        progressview= (RelativeLayout)getview.findViewById(R.id.progressview);
        emailTxt = (TextView) getview.findViewById(R.id.emailTxt);
        phoneTxt = (TextView) getview.findViewById(R.id.phoneTxt);
        messageTxt = (TextView) getview.findViewById(R.id.messageTxt);
        uploadImgBtn = (TextView) getview.findViewById(R.id.uploadImgBtn);
        userImg = (ImageView) getview.findViewById(R.id.userImg);
        userVideoIcon = (ImageView) getview.findViewById(R.id.userVideoIcon);
        submitBtn = (TextView) getview.findViewById(R.id.submitBtn);
        imgLyr = (LinearLayout) getview.findViewById(R.id.imgLyr);
        vidLyr = (LinearLayout) getview.findViewById(R.id.vidLyr);

        firstNametxt.setSingleLine(true);
        emailTxt.setSingleLine(true);
        phoneTxt.setSingleLine(true);
        messageTxt.setSingleLine(true);

        // INVISIBLE keeps the bar's space in the layout until the upload handlers switch it to
        // VISIBLE or GONE.
        progressview.setVisibility(View.INVISIBLE);
        onCliks();
    }

    void callFunc(){
        uploadedSuccessfull();
    }

    void onCliks(){

        imgLyr.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // pickFrom must be set before the picker opens, because getFileSize, uploadFanData
                // and the dialog text all branch on it later.
                GlobalsVariables.pickFrom = GlobalsVariables.TAG_IMAGE;
                pickImage();
            }
        });
        vidLyr.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlobalsVariables.pickFrom = GlobalsVariables.TAG_VIDEO;
                pickVideo();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // From Android M on, storage access is a runtime permission. Below it, the
                // permission is granted at install, so the check is skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                        getFileSize(GlobalsVariables.getFanUri);
                    }else{
                        // Only the request is made here. Once the user grants it, they must tap
                        // submit again, since this click goes no further.
                        StoragePerm.MyTedPermission(getActivity());
                    }
                }else{
                    getFileSize(GlobalsVariables.getFanUri);
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shutting down the connection manager aborts the running post. callFunc then
                // rebuilds the success dialog from scratch.
                client.getHttpClient().getConnectionManager().shutdown();
                progressview.setVisibility(View.GONE);
                callFunc();
            }
        });
    }

    // Videos must be under 15 MB, images under 2 MB
    void getFileSize(String filename) {
        Log.d("filename", " " + filename);
        // A null path ends the submit silently, with no dialog or toast.
        if (filename != null) {
            // File.length() gives 0 for a path that does not exist, so such a path passes the size
            // test and only fails later, when the file is attached.
            long fileSizeInBytes = new File(filename).length();
            long fileSizeInKB = fileSizeInBytes / 1024;
            // Integer division truncates at each step. For example, 2,096,000 bytes give 2046 KB
            // and then 1 MB, which passes the image test; anything from 2,097,152 bytes up gives 2
            // MB and is refused.
            long fileSizeInMB = fileSizeInKB / 1024;

            if(GlobalsVariables.pickFrom == GlobalsVariables.TAG_VIDEO){
                if(fileSizeInMB < 15){
                    submitDataFun();
                }else{
                    DialogHelper.videoSizeDialog(getActivity());
                }
            }else{
                if(fileSizeInMB < 2){
                    submitDataFun();
                }else{
                    DialogHelper.imageSizeDialog(getActivity());
                }
            }
        }
    }


    void submitDataFun(){
        String firstName = firstNametxt.getText().toString();
        String emailAddr = emailTxt.getText().toString();
        String phoneNumber = phoneTxt.getText().toString();
        String message = messageTxt.getText().toString();

        allFieldsFilled = true;

        if (firstName.length() == 0) {
            allFieldsFilled = false;
            firstNametxt.setError("First name is required");
        }
        // An empty email leaves allFieldsFilled unchanged, but the upload sits only in the
        // non-empty branch, so nothing is posted.
        if (emailAddr.length() == 0) {
            emailTxt.setError("Email is required");
        }else{
            if(GlobalFunctions.isEmailValid(emailAddr) == false){
                Toast.makeText(getActivity(), "Invalid Email", Toast.LENGTH_SHORT).show();
                allFieldsFilled = false;
            }else{
                // Reached only with a well-formed email. The name check above decides whether an
                // upload follows.
                if(allFieldsFilled == true){
                    if(!GlobalsVariables.fanImageUploaded){
                        Toast.makeText(getActivity(), "Please upload your Video or Photo", Toast.LENGTH_SHORT).show();
                    }else{
                        // The message text is not passed on; only name, email, phone and the two
                        // files go to the server.
                        uploadFanData(firstName, emailAddr, phoneNumber, GlobalsVariables.getFanUri, GlobalsVariables.getFanVidFrame);
                    }
                }
            }
        }
    }

    public void uploadFanData(String firstName, String emailAddr, String phoneNumber, String fileUri, File videoThumbnail){
        File imgFile = new File(fileUri);

        // A new client per upload replaces the field, so cancel always targets the newest request.
        client = new AsyncHttpClient();
        RequestParams reqparams = new RequestParams();

        reqparams.put("action","Add");
        reqparams.put("fanName",firstName);
        reqparams.put("mobile",phoneNumber);
        reqparams.put("email",emailAddr);
        // If a file is missing, nothing is posted and the user is asked for a file again. The
        // thumbnail is attached only for videos.
        try {
            reqparams.put("fanImg",imgFile);
            if (GlobalsVariables.pickFrom == GlobalsVariables.TAG_VIDEO){
                reqparams.put("fanThumb",videoThumbnail);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Please upload your Video or Photo", Toast.LENGTH_SHORT).show();
            return;
        }

        String createurl;
        // Videos and images go to different endpoints, chosen by the same pickFrom that chose the
        // size limit.
        if (GlobalsVariables.pickFrom == GlobalsVariables.TAG_VIDEO){
            createurl = ApiHelper.baseurl + ApiHelper.appFanVideo;
        }else{
            createurl = ApiHelper.baseurl + ApiHelper.appFanImage;
        }
        // FileAsyncHttpResponseHandler saves the response body to a file tied to the activity's
        // context. Its callbacks drive both the loader and the percentage bar.
        fileAsyncHttpResponseHandler = new FileAsyncHttpResponseHandler(getActivity()){
            @Override
            public void onStart() {
                super.onStart();
                insideProgress_Show();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                // On success the bar is hidden, the prebuilt dialog appears, and the form and the
                // pick flag are reset.
                insideProgress_Hide();
                progressview.setVisibility(View.GONE);
                dialog.show();
                clearFields();
            }
            // The percentage stays between 0 and 100 as long as bytesWritten does not exceed
            // totalSize, so it fits an int on every API level. Example: 512,000 of 2,048,000
            // bytes gives 25.
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // The first progress callback swaps the activity loader for this tab's own bar.
                insideProgress_Hide();
                progressview.setVisibility(View.VISIBLE);
                long per = (bytesWritten*100/totalSize);
                numberProgressBar.setProgress((int) per);
                super.onProgress(bytesWritten, totalSize);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, File response) {
                // Only the loader is hidden. If progress had already been reported, the bar stays
                // visible with its last percentage.
                insideProgress_Hide();
            }
        };
        client.post(createurl, reqparams,fileAsyncHttpResponseHandler);
    }

    void pickVideo(){
        // setType clears the data URI that the constructor set, so the picker is chosen by the
        // video MIME type alone.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType("video/*");
        // Both pickers use request code 1. pickFrom, set just before, is what records which kind
        // was asked for.
        startActivityForResult(i, 1);
    }

    void pickImage(){
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, 1);
    }

    void insideProgress_Show(){
        // Raises the shared GlobalsVariables.pagenum, which no list pages with: each keeps its own.
        GlobalsVariables.pagenum += 1;
        // Skipped once the fragment is detached. Otherwise the host is cast to HomeActivity.
        if(getActivity()!=null){
            ((HomeActivity)getActivity()).secondary_loader_Show();
        }
    }
    void insideProgress_Hide(){
        if(getActivity()!=null){
            ((HomeActivity)getActivity()).secondary_loader_Hide();
        }
    }

    void uploadedSuccessfull(){
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the dialog closes only through the Done button.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_uploaded);

        msgTxt = (TextView) dialog.findViewById(R.id.msgTxt);
        doneBtn = (TextView) dialog.findViewById(R.id.doneBtn);

        // Both branches set the same text. The branch is taken on pickFrom's value when the dialog
        // is built, not when the upload finishes.
        if (GlobalsVariables.pickFrom == GlobalsVariables.TAG_VIDEO){
            msgTxt.setText("Once the uploaded file is approved, you may view it from the listing section.");
        }else{
            msgTxt.setText("Once the uploaded file is approved, you may view it from the listing section.");
        }

        doneBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // dismiss takes the dialog's window away; the dialog object stays, so the next
                // successful upload can show it again.
                dialog.dismiss();
                // After dismissing, Done always leads to the home screen.
                FragHelper.Frag_Home(getActivity());
            }
        });
    }

    void clearFields(){
        firstNametxt.setText("");
        emailTxt.setText("");
        phoneTxt.setText("");
        messageTxt.setText("");

        // Placeholder icons replace the preview of the file that was just sent.
        userImg.setImageResource(R.mipmap.ic_image);
        userVideoIcon.setImageResource(R.mipmap.ic_video);

        // Clearing the flag makes the next submit ask for a new photo or video.
        GlobalsVariables.fanImageUploaded = false;
    }

}
