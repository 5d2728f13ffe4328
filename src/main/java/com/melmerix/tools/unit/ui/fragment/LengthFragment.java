/*
 * Converts a length typed by the user from the unit chosen in the spinner into every unit listed
 * in R.array.lengths. A click stores the text in num and calls convert, which parses it and scales
 * it to the base unit (index 1, factor 1) with convert2base. It then scales that value to each
 * listed unit with convert2OthersFromBase and writes one line per unit. The 23 indexes, 0 to 22,
 * in both factor tables must follow the order of the string array.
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

public class LengthFragment extends Fragment {

    private View fragmentView;
    private Spinner sp_convert_unit;
    /**
     * Unit labels; their positions are the indexes the factor tables switch on, and the array
     * length sets how many lines are printed.
     */
    private String[] mLengths;
    private EditText et_convert_num;
    private TextView tv_convert_result;
    /**
     * -1 means no unit chosen yet; convert does nothing until the spinner reports a position.
     */
    private int mSpinnerSelectPosition = -1;
    private Button btn_convert;
    /**
     * Raw input text captured on each click and read by convert.
     */
    private String num;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == fragmentView){
            fragmentView = inflater.inflate(R.layout.fragment_length2, container, false);
            initView();
        }
        return fragmentView;
    }

    private void initView() {
        mLengths = getResources().getStringArray(R.array.lengths);
        et_convert_num = fragmentView.findViewById(R.id.et_convert_num);
        sp_convert_unit = fragmentView.findViewById(R.id.sp_convert_unit);
        tv_convert_result = fragmentView.findViewById(R.id.tv_convert_result);

        sp_convert_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only records the unit; the results update on the next button press.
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
                // The text is taken at click time, so later edits take effect on the next click.
                num = et_convert_num.getText().toString();
                convert();
            }
        });
    }

    /**
     * Runs only when a unit position is set and the text is not empty; text that fails to parse
     * returns before the result view is touched, so the previous output stays.
     */
    private void convert() {
        // Empty text and text that is not a number, such as a lone "." or "-", are skipped.
        if (mSpinnerSelectPosition != -1 && !TextUtils.isEmpty(num)){
            double input;
            try {
                input = Double.parseDouble(num);
            } catch (NumberFormatException e) {
                return;
            }
            // Example: 3 with index 8 selected gives a base of 3 × 0.0254 = 0.0762, which prints
            // as about 0.25 for index 9 (×3.2808399) and 76.2 for index 4 (×1000).
            double baseValue = convert2base(mSpinnerSelectPosition, input);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < mLengths.length; i++){
                double value = convert2OthersFromBase(i, baseValue);
                // Double.toString formatting puts tiny or huge values such as the index 7 column
                // into exponent form.
                builder.append(mLengths[i]).append(" : ").append(value).append("\n");
            }
            tv_convert_result.setText(builder.toString());
        }
    }


    /**
     * Multiplies the input by the base units per unit at this index using NumUtil.mul. Index 15
     * uses the same factor as index 0, and any index outside 0..22 returns 0.
     */
    double convert2base(int index, double num){
        if (index == 0){//千米
            return NumUtil.mul(num, 1000);
        }else if (index == 1){//米
            return NumUtil.mul(num, 1);
        }else if (index == 2){//分米
            return NumUtil.mul(num, 0.1);
        }else if (index == 3){//厘米
            return NumUtil.mul(num, 0.01);
        }else if (index == 4){//毫米
            return NumUtil.mul(num, 0.001);
        }else if (index == 5){//微米
            return NumUtil.mul(num, 0.000001);
        }else if (index == 6){//纳米
            return NumUtil.mul(num, 0.000000001);
        }else if (index == 7){//皮米
            return NumUtil.mul(num, 0.000000000001);
        }else if (index == 8){//英寸
            return NumUtil.mul(num, 0.0254);
        }else if (index == 9){//英尺
            return NumUtil.mul(num, 0.3048);
        }else if (index == 10){//码
            return NumUtil.mul(num, 0.9144);
        }else if (index == 11){//英里
            return NumUtil.mul(num, 1609.344);
        }else if (index == 12){//海里
            return NumUtil.mul(num, 1852);
        }else if (index == 13){//英寻
            return NumUtil.mul(num, 1.8288);
        }else if (index == 14){//弗隆
            return NumUtil.mul(num, 201.168);
        }else if (index == 15){
            return NumUtil.mul(num, 1000);
        }else if (index == 16){//市里
            return NumUtil.mul(num, 500);
        }else if (index == 17){//市丈
            return NumUtil.mul(num, 3.3333333);
        }else if (index == 18){//市尺
            return NumUtil.mul(num, 0.3333333);
        }else if (index == 19){//市寸
            return NumUtil.mul(num, 0.0333333);
        }else if (index == 20){//市分
            return NumUtil.mul(num, 0.0033333);
        }else if (index == 21){//市厘
            return NumUtil.mul(num, 0.0003333);
        }else if (index == 22){//市毫
            return NumUtil.mul(num, 0.0000333);
        }
        return 0;
    }

    /**
     * Scales a base value into the unit at this index; each factor is about the reciprocal of the
     * matching convert2base factor, for example ×0.002 for index 16 against ×500.
     */
    double convert2OthersFromBase(int index, double num){
        if (index == 0){//千米
            return NumUtil.mul(num, 0.001);
        }else if (index == 1){//米
            return NumUtil.mul(num, 1);
        }else if (index == 2){//分米
            return NumUtil.mul(num, 10);
        }else if (index == 3){//厘米
            return NumUtil.mul(num, 100);
        }else if (index == 4){//毫米
            return NumUtil.mul(num, 1000);
        }else if (index == 5){//微米
            return NumUtil.mul(num, 1000000);
        }else if (index == 6){//纳米
            // 1000000000 still fits in an int, so it is widened to double for the call.
            return NumUtil.mul(num, 1000000000);
        }else if (index == 7){//皮米
            // The D suffix is required because 10^12 is beyond the int range, so it would not
            // compile as a plain int literal.
            return NumUtil.mul(num, 1000000000000D);
        }else if (index == 8){//英寸
            return NumUtil.mul(num, 39.3700787);
        }else if (index == 9){//英尺
            return NumUtil.mul(num, 3.2808399);
        }else if (index == 10){//码
            return NumUtil.mul(num, 1.0936133);
        }else if (index == 11){//英里
            return NumUtil.mul(num, 0.0006214);
        }else if (index == 12){//海里
            return NumUtil.mul(num, 0.00054);
        }else if (index == 13){//英寻
            return NumUtil.mul(num, 0.5468066);
        }else if (index == 14){//弗隆
            return NumUtil.mul(num, 0.004971);
        }else if (index == 15){
            return NumUtil.mul(num, 0.001);
        }else if (index == 16){//市里
            return NumUtil.mul(num, 0.002);
        }else if (index == 17){//市丈
            return NumUtil.mul(num, 0.3);
        }else if (index == 18){//市尺
            return NumUtil.mul(num, 3);
        }else if (index == 19){//市寸
            return NumUtil.mul(num, 30);
        }else if (index == 20){//市分
            return NumUtil.mul(num, 300);
        }else if (index == 21){//市厘
            return NumUtil.mul(num, 3000);
        }else if (index == 22){//市毫
            return NumUtil.mul(num, 30000);
        }
        // Any index without a factor prints as 0.
        return 0;
    }
}
