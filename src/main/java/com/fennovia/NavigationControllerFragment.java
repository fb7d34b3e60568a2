/*
 * Shows the current team's name, season, league and logo in the navigation menu and puts a fixed
 * title in the host activity's upper bar. onCreateView binds the views with initializeWidgets
 * before setupUi fills them. onResume repeats setupUi, so the header reflects the team stored
 * under current_team each time the fragment returns, and on first display setupUi runs twice.
 */
package com.fennovia;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovia.db.TeamsDbAdapter;
import com.fennovia.helpers.AppStatus;
import com.fennovia.helpers.ConstantFunctions;
import com.fennovia.helpers.Constants;
import com.fennovia.models.BonziTeamModel;
import com.fennovia.models.TeamsData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NavigationControllerFragment extends Fragment {
    private TextView textViewTeamName,textViewSeason,textViewLeague;
    private BonziNativeActivity mContext;
    private ImageView imageViewTeamLogo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.menu_navigation_view, container, false);
        // The cast requires the fragment to be hosted by BonziNativeActivity, whose upper-bar text
        // view setupUi updates.
        mContext=(BonziNativeActivity)getActivity();
        initializeWidgets(v);
        setupUi();
        return v;
    }


    private void setupUi() {
        TeamsDbAdapter teamsDbAdapter=new TeamsDbAdapter(getActivity());
        TeamsData teamsData=teamsDbAdapter.getTeam(AppStatus.getSharedStringValue("current_team", getContext()));
        textViewTeamName.setText(teamsData.getName());
        textViewSeason.setText(teamsData.getSeason());
        // Season and league rows are hidden when BonziTeamModel.isEmpty reports no value, so blank
        // rows take no space.
        textViewSeason.setVisibility(BonziTeamModel.isEmpty(teamsData.getSeason())?View.GONE:View.VISIBLE);
        textViewLeague.setText(teamsData.getLeague());
        textViewLeague.setVisibility(BonziTeamModel.isEmpty(teamsData.getLeague())?View.GONE:View.VISIBLE);

        ImageLoader imageLoader = ImageLoader.getInstance();
        // The placeholder image is shown while loading, for an empty URL and on failure; RGB_565
        // stores two bytes per pixel instead of four.
        DisplayImageOptions options=new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.no_image)
                .showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The logo URL is the thumbnail base URL with the team's logo id appended.
        imageLoader.displayImage(Constants.INSTANCE.THUMBNAIL_URL+teamsData.getLogo_id(),imageViewTeamLogo , options);

        //set Text name on upper bar
        mContext.textViewTeamNameUpperBar.setText(R.string.my_team);
        mContext.textViewTeamNameUpperBar.setVisibility(View.VISIBLE);
    }



    @Override
    public void onResume() {
        super.onResume();
        setupUi();
    }

    /**
     * Needs to run before setupUi, which writes to the fields bound here.
     */
    public void initializeWidgets(View vi)
    {
        LinearLayout linearLayoutButtonHolders;
        linearLayoutButtonHolders=(LinearLayout)vi.findViewById(R.id.linearLayoutButtonHolders);
        ConstantFunctions.tintMenuOptionsOnClick(linearLayoutButtonHolders, getActivity());
        textViewTeamName=(TextView)vi.findViewById(R.id.tvTeamName);
        textViewSeason=(TextView)vi.findViewById(R.id.tvSeason);
        textViewLeague=(TextView)vi.findViewById(R.id.tvLeague);
        imageViewTeamLogo=(ImageView)vi.findViewById(R.id.imageViewTeamLogo);
    }


}
