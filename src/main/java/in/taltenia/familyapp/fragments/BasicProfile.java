/*
 * Shows the caregiver scheduled for a case, picked by schedule date from a spinner. onCreateView
 * reads the case id from the host activity's intent and loads that case's Realm Schedule rows. It
 * fills the parallel scheduleNames and scheduleIDs so each spinner position maps to a caregiver
 * id. Selecting a row calls showCaregiverProfile, which lists that caregiver's Documents, looks up
 * the Caregiver, asks DataSyncService to fetch documents and renders an HTML introduction with a
 * photo. The realm field is shared by these steps: it is replaced on each selection and closed in
 * onDestroyView.
 */
package in.taltenia.familyapp.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.taltenia.familyapp.R;
import in.taltenia.familyapp.adapters.DocumentsAdapter;
import in.taltenia.familyapp.model.Caregiver;
import in.taltenia.familyapp.model.Documents;
import in.taltenia.familyapp.model.Schedule;
import in.taltenia.familyapp.service.DataSyncService;
import in.taltenia.familyapp.utils.CircleTransform;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BasicProfile extends Fragment {

    Context mContext;
    /**
     * Inflated root, reused by showCaregiverProfile for lookups and handed to DocumentsAdapter.
     */
    ViewGroup view;
    ImageView caregiverImage;
    long caseID;
    RealmResults<Schedule> schedules;
    Spinner schedulesList;
    TextView txtConcat;
    Button moreDetails;
    Caregiver caregiver;
    long caregiverId;
    RecyclerView mRecyclerView;
    TextView mEmptyView;
    DocumentsAdapter documentsAdapter;
    /**
     * Always the most recently opened instance: showCaregiverProfile swaps it on each selection
     * and onDestroyView closes whatever it holds then.
     */
    private Realm realm;
    protected List<String> scheduleNames = new ArrayList<>();
    /**
     * Parallel to scheduleNames: index i holds the caregiver id for spinner row i. Row 0 is the
     * placeholder, so it is sized in onCreateView to one more than the schedules.
     */
    protected int scheduleIDs[];
    LinearLayout mDetailsBlock;

    public BasicProfile() {
    }


    @Override
    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = (ViewGroup) inflater.inflate(R.layout.fragment_profile_basic, container, false);

        mContext        = getContext();


        // Falls back to 0 when the host activity's intent has no "caseID" extra.
        caseID =   getActivity().getIntent().getLongExtra("caseID",0);


        schedulesList   = view.findViewById(R.id.schedulesList);

        mRecyclerView = view.findViewById(R.id.documentList);

        //Show caregiver details on view more caregiver details click
        moreDetails     = view.findViewById(R.id.btnCaregiverInfo);
        // Start state before any selection: document list hidden, prompt shown, caregiver details
        // hidden.
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView      = view.findViewById(R.id.emptyView);
        mDetailsBlock   = view.findViewById(R.id.caregiverDetailsBlock);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setText("Select date to view caregiver profile");
        mDetailsBlock.setVisibility(View.GONE);

        // This instance backs the RealmResults and the queries made when a row is selected; it is
        // closed in onDestroyView.
        realm = Realm.getDefaultInstance();

        //Show scheduled dates
        schedules = realm.where(Schedule.class).equalTo("caseID", caseID)
                .greaterThan("caregiverID", 0)
                .findAllSorted("id", Sort.ASCENDING);

        Log.v("Customer.class", "scheduledTime " + schedules);

        if (schedules != null) {
            // With 3 schedules this allocates 4 slots: slot 0 for the placeholder and slots 1 to 3
            // for the dates.
            scheduleIDs = new int[schedules.size() + 1];
            int scheduleCounter = 1;
            // add a By-default entry
            scheduleNames.add(0, "-- Select --");
            scheduleIDs[0]  = 0;

            for (Schedule schedule : schedules) {

                try {
                    // Turns a stored "yyyy-MM-dd" date into "dd-MM-yyyy" for display.
                    Date scheduleDate = new SimpleDateFormat("yyyy-MM-dd").parse(schedule.getScheduleDate());
                    scheduleNames.add(new SimpleDateFormat("dd-MM-yyyy").format(scheduleDate));
                    scheduleIDs[scheduleCounter] = (int) schedule.getCaregiverID();

                    Log.v("Customer.class", "scheduleIDsss " + scheduleDate );

                    // Advances only after a successful parse; a row that fails to parse adds
                    // neither a name nor an id, so both lists stay aligned, and the unused tail
                    // slots of scheduleIDs stay 0.
                    scheduleCounter += 1;

                } catch (ParseException e) {
                }
            }
        }

        // Initializing an ArrayAdapter
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                mContext,
                android.R.layout.simple_spinner_item, scheduleNames);

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        schedulesList.setAdapter(spinnerArrayAdapter);


        final LinearLayout imageLayout  = view.findViewById(R.id.imageLayout);

        // Hidden here and not shown again anywhere in this class.
        imageLayout.setVisibility(View.GONE);

        //Check is a schedule is selected
        schedulesList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes scheduleIDs directly, so the placeholder at position 0
                // passes caregiver id 0.
                showCaregiverProfile(scheduleIDs[position]);
                Log.v("Customer.class", "scheduleIDs " + scheduleIDs[position] );
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        moreDetails.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Shows the document list only while the button reads "Less Info" (case ignored);
                // any other label hides it but keeps its space in the layout.
                if( ((String) moreDetails.getText()).equalsIgnoreCase("Less Info") ) {


                    mRecyclerView.setVisibility(View.VISIBLE);


                    // Null until the first spinner selection has built an adapter.
                    if (documentsAdapter != null) {
                        documentsAdapter.notifyDataSetChanged();
                    }
                } else {
                    mRecyclerView.setVisibility(View.INVISIBLE);

                }

            }
        });

        return view;
    }



    /**
     * Builds the whole caregiver view for one id, and must run after onCreateView because it uses
     * view, realm, mRecyclerView, mEmptyView and mDetailsBlock set up there.
     */
    private void showCaregiverProfile(long caregiverId) {
        // Only this caregiver's documents are listed.
        RealmResults<Documents> DocumentsList = realm.where(Documents.class).equalTo("caregiverId", caregiverId).findAll();
        Log.v("Customer.class", "DocumentsList: " + DocumentsList);
        documentsAdapter = new DocumentsAdapter(getContext(), DocumentsList, true,true,view);
        mRecyclerView.setAdapter(documentsAdapter);
        // A new layout manager and animator are attached on every selection along with the new
        // adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        documentsAdapter.notifyDataSetChanged();

        caregiver       = realm.where(Caregiver.class).equalTo("id",caregiverId).findFirst();
        // The new instance takes the place of the one held so far, which is released.
        Realm previous  = realm;
        realm           = Realm.getDefaultInstance();
        previous.close();

        // The fetch is left to DataSyncService; the list above shows only the documents already
        // stored locally at the time of the query.
        Intent i        = new Intent(getContext(), DataSyncService.class);
        i.putExtra("serviceName","getDocuments");
        i.putExtra("caregiverId",caregiverId);
        getActivity().startService(i);
        txtConcat       = view.findViewById(R.id.txtCareGiver);
        caregiverImage  = view.findViewById(R.id.careGiverImage);

        // When no Caregiver has this id, the prompt is shown again and the details block is
        // hidden.
        if(caregiver != null){
            // The text is rendered as HTML, so <br> produces line breaks while the "\n\n" used
            // further down collapses to plain whitespace.
            String profileDesc = "Hi, <br> <br> I am "+caregiver.getFirstName()+" "+caregiver.getLastName();

            // An age of 0 means the date was empty, unparseable or less than a year ago, and the
            // sentence is left out.
            if(!caregiver.getDateOfBirth().isEmpty() && getAge(caregiver.getDateOfBirth()) != 0){
                profileDesc += ". I am "+String.valueOf(getAge(caregiver.getDateOfBirth()))+" years old";
            }

            // A null experience or an experience of "0" drops the whole sentence, specialization
            // included.
            if(caregiver.getExperience() != null && !caregiver.getExperience().equals("0")){
                profileDesc += ". I have "+caregiver.getExperience()+" years of experience as  "+caregiver.getSpecialization();
            }

            if(!caregiver.getCollegeName().isEmpty()){
                profileDesc += ". I studied at "+caregiver.getCollegeName()+",Bangalore";
            }

            if(!caregiver.getLanguagesKnown().isEmpty()){
                profileDesc += ".\n\nI can speak "+caregiver.getLanguagesKnown();
            }

            if(!caregiver.getMobileNumber().isEmpty()){
                profileDesc += ".\n\nMy Contact number is "+caregiver.getMobileNumber();
            }

                // The remaining sentences are appended for every caregiver, whatever their fields
                // hold.
                profileDesc += ". <br> <br>My supervisor is Arjun";

                profileDesc += ". His number is 5550100200";

                profileDesc += ". <br> <br> If you need more information about me. please click on 'More Info' button below";

                profileDesc += ". <br> <br> I look forward to serving your mom.";



            txtConcat.setText(Html.fromHtml(profileDesc));

            String img_url  = caregiver.getProfileImage();

            // A non-empty URL is loaded, scaled to 200 by 200 and cropped to a circle; otherwise
            // the default profile drawable is used.
            if(img_url != null && !img_url.isEmpty() && !img_url.equals("")){
                Picasso.with(getActivity())
                        .load(img_url).resize(200, 200)
                        .transform(new CircleTransform())
                        .into(caregiverImage);
            }else{
                caregiverImage.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_profile));
            }

            mEmptyView.setVisibility(View.GONE);
            mDetailsBlock.setVisibility(View.VISIBLE);
        }else{
            mEmptyView.setVisibility(View.VISIBLE);
            mDetailsBlock.setVisibility(View.GONE);
        }
    }

    /**
     * Returns whole years between the given "yyyy-MM-dd hh:mm:ss" timestamp and today, or 0 when
     * the input is null or fails to parse.
     */
    private int getAge(String caregiverDob) {

        int calculatedAge = 0;

        if (caregiverDob != null) {

            try {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

                Date mDate          = df.parse(caregiverDob);

                if (mDate != null) {

                    int year    = mDate.getYear() + 1900;
                    // Calendar months are zero-based, like Date.getMonth()
                    int month   = mDate.getMonth();
                    int day     = mDate.getDate();
                    Calendar dob    = Calendar.getInstance();
                    Calendar today  = Calendar.getInstance();
                    dob.set(year, month, day);
                    // The year difference is lowered by one if this year's birthday has not come
                    // yet: a year gap of 34 with a birth month of 7 and a current month of 2 gives
                    // 33.
                    int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

                    if (today.get(Calendar.MONTH) < month
                            || today.get(Calendar.MONTH) == month && today.get(Calendar.DAY_OF_MONTH) < day) {
                        age--;
                    }

                    calculatedAge  = age;
                }
            } catch (ParseException ex) {
                Log.v("Customer.class", "exception: " + ex.toString());
            }
        }
        return calculatedAge;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onDestroyView() {
        // Closes only the instance held now; every earlier instance was closed by
        // showCaregiverProfile when it was replaced.
        realm.close();
        super.onDestroyView();
    }

}
