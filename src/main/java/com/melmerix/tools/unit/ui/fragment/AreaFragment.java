/*
 * Converts an area typed by the user from the unit chosen in the spinner into every unit listed in
 * R.array.areas. A click copies the text into num and calls convert, which parses it and scales it
 * to the base unit (index 3, factor 1) with convert2base. It then scales that base value to each
 * listed unit with convert2OthersFromBase and writes one line per unit. Both factor tables are
 * keyed by position, so their order must match the string array.
 */
package com.melmerix.tools.unit.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.melmerix.tools.unit.R;
import com.melmerix.tools.unit.utils.NumUtil;

public class AreaFragment extends Fragment {

    private Spinner sp_convert_unit;
    /**
     * Unit labels; their order defines the indexes used by both factor tables, and the array
     * length sets how many result lines are built.
     */
    private String[] mAreas;
    private EditText et_convert_num;
    private TextView tv_convert_result;
    /**
     * Not initialised, so it starts at 0 and index 0 is used until the spinner reports a
     * selection.
     */
    private int mSpinnerSelectPosition;
    private Button btn_convert;
    /**
     * Raw input text captured at click time; convert reads it from here instead of from the
     * EditText.
     */
    private String num;
    private View fragmentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == fragmentView){
            fragmentView = inflater.inflate(R.layout.fragment_area2, container, false);
            init();
        }
        return fragmentView;
    }

    private void init() {
        mAreas = getResources().getStringArray(R.array.areas);
        et_convert_num = fragmentView.findViewById(R.id.et_convert_num);
        sp_convert_unit = fragmentView.findViewById(R.id.sp_convert_unit);
        tv_convert_result = fragmentView.findViewById(R.id.tv_convert_result);

        sp_convert_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is only recorded here; nothing is recomputed until the convert
                // button is pressed.
                mSpinnerSelectPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btn_convert = fragmentView.findViewById(R.id.btn_convert);
        btn_convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so edits made after a conversion show only on
                // the next click.
                num = et_convert_num.getText().toString();
                convert();
            }
        });
    }

    private void convert() {
        // Empty text and text that is not a number, such as a lone "." or "-", are skipped.
        if (mSpinnerSelectPosition != -1 && !TextUtils.isEmpty(num)){
            double input;
            try {
                input = Double.parseDouble(num);
            } catch (NumberFormatException e) {
                return;
            }
            // Example: input 2 with index 1 selected gives a base of 2 × 10000 = 20000, which
            // prints as 0.02 for index 0 (×0.000001) and 30.0 for index 14 (×0.0015).
            double baseValue = convert2base(mSpinnerSelectPosition, input);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < mAreas.length; i++){
                double value = convert2OthersFromBase(i, baseValue);
                // Appending a double uses Double.toString, so very small or very large results
                // appear in exponent form, such as 1.0E-4.
                builder.append(mAreas[i]).append(" : ").append(value).append("\n");
            }
            tv_convert_result.setText(builder.toString());
        }
    }


    /**
     * Returns the input times the factor that turns one unit at this index into base units, using
     * NumUtil.mul. Any index outside 0..17 falls through to 0.
     */
    double convert2base(int index, double num){
        if (index == 0){//平方公里
            return NumUtil.mul(num, 1000000);
        }else if (index == 1){//公顷
            return NumUtil.mul(num, 10000);
        }else if (index == 2){//公亩
            return NumUtil.mul(num, 100);
        }else if (index == 3){//平方米
            return NumUtil.mul(num, 1);
        }else if (index == 4){//平方分米
            return NumUtil.mul(num, 0.01);
        }else if (index == 5){//平方厘米
            return NumUtil.mul(num, 0.0001);
        }else if (index == 6){//平方毫米
            return NumUtil.mul(num, 0.0000010);
        }else if (index == 7){//英亩
            return NumUtil.mul(num, 4046.8564224);
        }else if (index == 8){//平方英里
            return NumUtil.mul(num, 2589988.110336);
        }else if (index == 9){//平方码
            return NumUtil.mul(num, 0.8361274);
        }else if (index == 10){//平方英尺
            return NumUtil.mul(num, 0.092903);
        }else if (index == 11){//平方英寸
            return NumUtil.mul(num, 0.0006452);
        }else if (index == 12){//平方竿
            return NumUtil.mul(num, 25.2928526);
        }else if (index == 13){//顷
            return NumUtil.mul(num, 66666.6666667);
        }else if (index == 14){//亩
            return NumUtil.mul(num, 666.6666667);
        }else if (index == 15){//分
            return NumUtil.mul(num, 66.6666667);
        }else if (index == 16){//平方市尺
            return NumUtil.mul(num, 0.1111111);
        }else if (index == 17){//平方市寸
            return NumUtil.mul(num, 0.0011111);
        }
        // A label past index 17 would therefore show 0 for every unit.
        return 0;
    }

    /**
     * Scales a base value into the unit at this index; each factor is roughly the reciprocal of
     * the matching convert2base factor. For example, index 13 turns 66666.6666667 base units into
     * about 1.0 (×0.000015).
     */
    double convert2OthersFromBase(int index, double num){
        if (index == 0){//平方公里
            return NumUtil.mul(num, 0.000001);
        }else if (index == 1){//公顷
            return NumUtil.mul(num, 0.0001);
        }else if (index == 2){//公亩
            return NumUtil.mul(num, 0.01);
        }else if (index == 3){//平方米
            return NumUtil.mul(num, 1);
        }else if (index == 4){//平方分米
            return NumUtil.mul(num, 100);
        }else if (index == 5){//平方厘米
            return NumUtil.mul(num, 10000);
        }else if (index == 6){//平方毫米
            return NumUtil.mul(num, 1000000);
        }else if (index == 7){//英亩
            return NumUtil.mul(num, 0.0002471);
        }else if (index == 8){//平方英里
            return NumUtil.mul(num, 0.000000386100);
        }else if (index == 9){//平方码
            return NumUtil.mul(num, 1.19599);
        }else if (index == 10){//平方英尺
            return NumUtil.mul(num, 10.7639104);
        }else if (index == 11){//平方英寸
            return NumUtil.mul(num, 1550.0031);
        }else if (index == 12){//平方竿
            return NumUtil.mul(num, 0.0395369);
        }else if (index == 13){//顷
            return NumUtil.mul(num, 0.000015);
        }else if (index == 14){//亩
            return NumUtil.mul(num, 0.0015);
        }else if (index == 15){//分
            return NumUtil.mul(num, 0.015);
        }else if (index == 16){//平方市尺
            return NumUtil.mul(num, 9);
        }else if (index == 17){//平方市寸
            return NumUtil.mul(num, 900);
        }
        // Indexes with no factor yield 0, so an extra label in the array prints 0.
        return 0;
    }
}
