/*
 * Returns fixed JSON response bodies as Kotlin strings, one parameterless function per API
 * response, so calling code can get a realistic payload without a server. No function takes input
 * or touches shared state, so they can be called in any order and each call gives the same text.
 * Every body is built by joining string literals with plus, and quotes inside the JSON are escaped
 * with a backslash. A dollar sign is literal in Kotlin when a quote, space or digit follows it;
 * before a letter or an opening brace it would start a string template, so such spots need the
 * escaped form. Some values recur across bodies: the booking uses the timeslot method departure,
 * which the timeslot response also lists.
 */
package via.rider.frontend.interceptors.mock

/** Canned JSON response bodies used to mock API calls. */
object MockApiResponses {
    /**
     * Returns a booked recurring-series response: a series object, a list of its rides and
     * top-level confirmation text and timestamps. Ids line up: series id 204, the single ride id
     * 204 and its prescheduled_recurring_series_id 204, with rides_number 1 matching the
     * one-element ride list. The timeslot runs from opening_timeslot_ts to closing_timeslot_ts,
     * 1627563300 minus 1627561500, which is 1800 seconds or 30 minutes. pickup_start_ts and
     * pickup_end_ts repeat those bounds, as do the top-level pickup timestamps. The dropoff window
     * spans 1627565182 minus 1627562174, which is 3008 seconds. Braces in response_message stay
     * literal because no dollar sign precedes them. The text ends with a space after the final
     * brace, and a JSON parser accepts that.
     */
    fun getBookRecurringPrescheduledRideResponseString() =
            "{\n" +
                    "    \"prescheduled_recurring_series\": {\n" +
                    "        \"id\": 204,\n" +
                    "        \"prescheduled_recurring_series_details\": {\n" +
                    "            \"origin\": {\n" +
                    "                \"latlng\": {\n" +
                    "                    \"lat\": 30.512958633323016,\n" +
                    "                    \"lng\": -87.9163933172822\n" +
                    "                },\n" +
                    "                \"geocoded_addr\": \"100 Sample Avenue, Testville\"\n" +
                    "            },\n" +
                    "            \"destination\": {\n" +
                    "                \"latlng\": {\n" +
                    "                    \"lat\": 30.537248922627303,\n" +
                    "                    \"lng\": -87.90177159011363\n" +
                    "                },\n" +
                    "                \"geocoded_addr\": \"200 Sample Avenue, Testville\"\n" +
                    "            },\n" +
                    "            \"n_passengers\": 1,\n" +
                    "            \"recurring_series_type\": \"OT\",\n" +
                    "            \"plus_one_types\": [\n" +
                    "                {\n" +
                    "                    \"id\": 146609,\n" +
                    "                    \"current_passengers_count\": 1\n" +
                    "                }\n" +
                    "            ]\n" +
                    "        },\n" +
                    "        \"rides_number\": 1\n" +
                    "    },\n" +
                    "    \"prescheduled_recurring_series_rides\": [\n" +
                    "        {\n" +
                    "            \"id\": 204,\n" +
                    "            \"uuid\": \"5252c765-704f-4d1d-97f6-6647db5bee6a\",\n" +
                    "            \"prescheduled_recurring_series_ride_details\": {\n" +
                    "                \"opening_timeslot_ts\": 1627561500,\n" +
                    "                \"closing_timeslot_ts\": 1627563300,\n" +
                    "                \"origin_request_ts\": 1627561505,\n" +
                    "                \"pickup_ts\": 1627561704,\n" +
                    "                \"pickup_end_ts\": 1627563300,\n" +
                    "                \"dropoff_start_ts\": 1627562174,\n" +
                    "                \"dropoff_end_ts\": 1627565182,\n" +
                    "                \"timeslot_method\": \"departure\",\n" +
                    "                \"pickup_start_ts\": 1627561500,\n" +
                    "                \"communicated_pickup_start_ts\": 1627561500,\n" +
                    "                \"communicated_pickup_end_ts\": 1627563300,\n" +
                    "                \"assignment_status\": \"ASSIGNED\",\n" +
                    "                \"commitment_status\": \"RESERVED\",\n" +
                    "                \"pickup\": {\n" +
                    "                    \"location\": {\n" +
                    "                        \"lat\": 30.513131539361723,\n" +
                    "                        \"lng\": -87.91666001546825,\n" +
                    "                        \"description\": \"100 Sample Avenue, Testville\",\n" +
                    "                        \"address\": {}\n" +
                    "                    }\n" +
                    "                },\n" +
                    "                \"dropoff\": {\n" +
                    "                    \"location\": {\n" +
                    "                        \"lat\": 30.5372748881758,\n" +
                    "                        \"lng\": -87.90171040854526,\n" +
                    "                        \"description\": \"200 Sample Avenue, Testville\",\n" +
                    "                        \"address\": {}\n" +
                    "                    }\n" +
                    "                },\n" +
                    "                \"dropoff_walking_distance\": 6,\n" +
                    "                \"pickup_walking_distance\": 31\n" +
                    "            },\n" +
                    "            \"prescheduled_recurring_series_id\": 204\n" +
                    "        }\n" +
                    "    ],\n" +
                    "    \"title\": \"Your Trip is Booked\",\n" +
                    "    \"response_button_text\": \"OK\",\n" +
                    "    \"response_message\": \"Depart at: Your booking is confirmed, requested departure time: {pickup_window}. Estimated arrival time {dropoff_median_time}\",\n" +
                    "    \"confirmation_type\": \"R\",\n" +
                    "    \"pickup_start_timestamp\": 1627561500,\n" +
                    "    \"pickup_end_timestamp\": 1627563300,\n" +
                    "    \"dropoff_start_timestamp\": 1627562174,\n" +
                    "    \"dropoff_end_timestamp\": 1627565182,\n" +
                    "    \"book_return_button_text\": \"Book Return\",\n" +
                    "    \"pending_for_assignment\": true,\n" +
                    "    \"services\": [],\n" +
                    "    \"timeslot_method\": \"departure\"\n" +
                    "} "

    /**
     * Returns an account body holding purchase options, personas, a rider account with cards,
     * payment methods and balance, and subscription and wheelchair info. Amounts are integers in
     * cents. The balance 4200 is shown in balance_str as 42.00 dollars, and option 1 charges 2000
     * but grants 2100, which is 100 cents extra. active_persona_id 221 equals the only persona id
     * and its default_payment_method_id, which matches the payment method with id 221. Card id 218
     * appears both in credit_cards_details and nested inside payment method 219.
     * credit_purchase_options_new keeps ids 1, 2 and 6 out of the five ids 1, 2, 4, 5 and 6 in
     * credit_purchase_options.
     */
    fun getAccountResponseString() =
        "{\n" +
        "  \"subscription_purchase_options\": [\n" +
        "    {\n" +
        "      \"option_body_new\": \"\",\n" +
        "      \"option_explanation_new\": \"7 Days Unlimited RidePass\",\n" +
        "      \"color\": null,\n" +
        "      \"includes_tax\": false,\n" +
        "      \"option_confirmation\": \"Buying 7-day RidePass for the price of 63$? Well played.\",\n" +
        "      \"id\": 4,\n" +
        "      \"currency\": \"$\",\n" +
        "      \"option_body\": \"Ride free for 7 days\",\n" +
        "      \"term_days\": 7,\n" +
        "      \"amount_to_pay_in_cents\": 6337,\n" +
        "      \"type\": \"7-day\",\n" +
        "      \"option_explanation\": \"7 Days Unlimited RidePass\",\n" +
        "      \"header_image_url\": null\n" +
        "    },\n" +
        "    {\n" +
        "      \"option_body_new\": \"\",\n" +
        "      \"option_explanation_new\": \"3 Days 50% off RidePass\",\n" +
        "      \"color\": null,\n" +
        "      \"includes_tax\": false,\n" +
        "      \"option_confirmation\": \"Buying 3-day 50% off RidePass for the price of 20$? Well played.\",\n" +
        "      \"id\": 5,\n" +
        "      \"currency\": \"$\",\n" +
        "      \"option_body\": \"Ride 50% off for 3 days\",\n" +
        "      \"term_days\": 3,\n" +
        "      \"amount_to_pay_in_cents\": 2000,\n" +
        "      \"type\": \"3-day\",\n" +
        "      \"option_explanation\": \"3 Days 50% off RidePass\",\n" +
        "      \"header_image_url\": null\n" +
        "    }\n" +
        "  ],\n" +
        "  \"uuid\": \"b6b77a44-cf0e-11e9-8711-cac6daeff19d\",\n" +
        "  \"personas\": {\n" +
        "    \"personas\": [\n" +
        "      {\n" +
        "        \"default_credit_card_id\": null,\n" +
        "        \"email\": \"test.user328@rider.example\",\n" +
        "        \"autorenew\": false,\n" +
        "        \"default_payment_method_id\": 221,\n" +
        "        \"persona_type\": 0,\n" +
        "        \"autorefill\": false,\n" +
        "        \"id\": 221\n" +
        "      }\n" +
        "    ],\n" +
        "    \"active_persona_id\": 221,\n" +
        "    \"can_add_new_persona\": true\n" +
        "  },\n" +
        "  \"waive_surcharge_threshold\": 999999999,\n" +
        "  \"buy_rides_info\": {\n" +
        "    \"autorefill_confirmation_label\": \"Auto Refill Package $20\",\n" +
        "    \"page_header\": \"\",\n" +
        "    \"page_sub_header\": \"\",\n" +
        "    \"autorefill_header\": \"Auto-Refill\",\n" +
        "    \"autorefill_sub_header\": \"Automatically refills Ride Credit when your credit drops below \$10.\",\n" +
        "    \"autorefill_cost\": 2000,\n" +
        "    \"autorefill_confirmation_text\": null\n" +
        "  },\n" +
        "  \"wav_required\": false,\n" +
        "  \"credit_purchase_options\": [\n" +
        "    {\n" +
        "      \"option_body_new\": \"\",\n" +
        "      \"option_explanation_new\": \"Simple Pack\",\n" +
        "      \"amount_granted_in_cents\": 2100,\n" +
        "      \"option_body\": \"20\$\",\n" +
        "      \"option_confirmation\": \"Buying 21\$ for the price of 20\$? Well played.\",\n" +
        "      \"id\": 1,\n" +
        "      \"currency\": \"$\",\n" +
        "      \"amount_to_pay_in_cents\": 2000,\n" +
        "      \"option_explanation\": \"21\$ Pack\"\n" +
        "    },\n" +
        "    {\n" +
        "      \"option_body_new\": \"\",\n" +
        "      \"option_explanation_new\": \"Premium Pack\",\n" +
        "      \"amount_granted_in_cents\": 5500,\n" +
        "      \"option_body\": \"50\$\",\n" +
        "      \"option_confirmation\": \"Buying 55\$ for the price of 50\$? Well played.\",\n" +
        "      \"id\": 2,\n" +
        "      \"currency\": \"$\",\n" +
        "      \"amount_to_pay_in_cents\": 5000,\n" +
        "      \"option_explanation\": \"55\$ Pack\"\n" +
        "    },\n" +
        "    {\n" +
        "      \"option_body_new\": \"\",\n" +
        "      \"option_explanation_new\": \"7 Days Unlimited RidePass\",\n" +
        "      \"amount_granted_in_cents\": 6337,\n" +
        "      \"option_body\": \"Ride free for 7 days\",\n" +
        "      \"option_confirmation\": \"Buying 7-day RidePass for the price of 63\$? Well played.\",\n" +
        "      \"id\": 4,\n" +
        "      \"currency\": \"$\",\n" +
        "      \"amount_to_pay_in_cents\": 6337,\n" +
        "      \"option_explanation\": \"7 Days Unlimited RidePass\"\n" +
        "    },\n" +
        "    {\n" +
        "      \"option_body_new\": \"\",\n" +
        "      \"option_explanation_new\": \"3 Days 50% off RidePass\",\n" +
        "      \"amount_granted_in_cents\": 2000,\n" +
        "      \"option_body\": \"Ride 50% off for 3 days\",\n" +
        "      \"option_confirmation\": \"Buying 3-day 50% off RidePass for the price of 20\$? Well played.\",\n" +
        "      \"id\": 5,\n" +
        "      \"currency\": \"$\",\n" +
        "      \"amount_to_pay_in_cents\": 2000,\n" +
        "      \"option_explanation\": \"3 Days 50% off RidePass\"\n" +
        "    },\n" +
        "    {\n" +
        "      \"option_body_new\": \"\",\n" +
        "      \"option_explanation_new\": \"Normal Pack\",\n" +
        "      \"amount_granted_in_cents\": 2500,\n" +
        "      \"option_body\": \"25\$\",\n" +
        "      \"option_confirmation\": \"Buying 25\$ for the price of 25\$? Well played.\",\n" +
        "      \"id\": 6,\n" +
        "      \"currency\": \"$\",\n" +
        "      \"amount_to_pay_in_cents\": 2500,\n" +
        "      \"option_explanation\": \"25\$ Pack\"\n" +
        "    }\n" +
        "  ],\n" +
        "  \"credit_purchase_options_new\": [\n" +
        "    {\n" +
        "      \"option_body_new\": \"\",\n" +
        "      \"option_explanation_new\": \"Simple Pack\",\n" +
        "      \"amount_granted_in_cents\": 2100,\n" +
        "      \"option_body\": \"20\$\",\n" +
        "      \"option_confirmation\": \"Buying 21\$ for the price of 20\$? Well played.\",\n" +
        "      \"id\": 1,\n" +
        "      \"currency\": \"$\",\n" +
        "      \"amount_to_pay_in_cents\": 2000,\n" +
        "      \"option_explanation\": \"21$ Pack\"\n" +
        "    },\n" +
        "    {\n" +
        "      \"option_body_new\": \"\",\n" +
        "      \"option_explanation_new\": \"Premium Pack\",\n" +
        "      \"amount_granted_in_cents\": 5500,\n" +
        "      \"option_body\": \"50$\",\n" +
        "      \"option_confirmation\": \"Buying 55$ for the price of 50$? Well played.\",\n" +
        "      \"id\": 2,\n" +
        "      \"currency\": \"$\",\n" +
        "      \"amount_to_pay_in_cents\": 5000,\n" +
        "      \"option_explanation\": \"55\$ Pack\"\n" +
        "    },\n" +
        "    {\n" +
        "      \"option_body_new\": \"\",\n" +
        "      \"option_explanation_new\": \"Normal Pack\",\n" +
        "      \"amount_granted_in_cents\": 2500,\n" +
        "      \"option_body\": \"25$\",\n" +
        "      \"option_confirmation\": \"Buying 25$ for the price of 25\$? Well played.\",\n" +
        "      \"id\": 6,\n" +
        "      \"currency\": \"$\",\n" +
        "      \"amount_to_pay_in_cents\": 2500,\n" +
        "      \"option_explanation\": \"25\$ Pack\"\n" +
        "    }\n" +
        "  ],\n" +
        "  \"rider_account\": {\n" +
        "    \"credit_cards_details\": [\n" +
        "      {\n" +
        "        \"last_four_digits\": \"0011\",\n" +
        "        \"is_commuter_benefits\": false,\n" +
        "        \"cardholder_name\": {\n" +
        "          \"first_name\": \"Test328\",\n" +
        "          \"last_name\": \"Test\",\n" +
        "          \"nickname\": null\n" +
        "        },\n" +
        "        \"billing_zip\": \"\",\n" +
        "        \"is_default\": false,\n" +
        "        \"type\": 1,\n" +
        "        \"id\": 218\n" +
        "      }\n" +
        "    ],\n" +
        "    \"payment_methods_details\": [\n" +
        "      {\n" +
        "        \"can_remove_payment_method\": true,\n" +
        "        \"payment_provider\": \"Braintree\",\n" +
        "        \"payment_method_type\": 0,\n" +
        "        \"credit_card_details\": {\n" +
        "          \"last_four_digits\": \"0011\",\n" +
        "          \"is_commuter_benefits\": false,\n" +
        "          \"cardholder_name\": {\n" +
        "            \"first_name\": \"Test328\",\n" +
        "            \"last_name\": \"Test\",\n" +
        "            \"nickname\": null\n" +
        "          },\n" +
        "          \"billing_zip\": \"\",\n" +
        "          \"is_default\": false,\n" +
        "          \"type\": 1,\n" +
        "          \"id\": 218\n" +
        "        },\n" +
        "        \"payment_method_email\": null,\n" +
        "        \"generic_payment_method\": false,\n" +
        "        \"id\": 219,\n" +
        "        \"payment_method_name\": \"Credit Card\"\n" +
        "      },\n" +
        "      {\n" +
        "        \"can_remove_payment_method\": true,\n" +
        "        \"payment_provider\": \"Braintree\",\n" +
        "        \"payment_method_type\": 3,\n" +
        "        \"credit_card_details\": null,\n" +
        "        \"payment_method_email\": \"bt_buyer_us@paypal.com\",\n" +
        "        \"generic_payment_method\": false,\n" +
        "        \"id\": 220,\n" +
        "        \"payment_method_name\": \"PayPal\"\n" +
        "      },\n" +
        "      {\n" +
        "        \"can_remove_payment_method\": true,\n" +
        "        \"payment_provider\": \"Braintree\",\n" +
        "        \"payment_method_type\": 1,\n" +
        "        \"credit_card_details\": null,\n" +
        "        \"is_default\": true,\n" +
        "        \"payment_method_email\": null,\n" +
        "        \"generic_payment_method\": false,\n" +
        "        \"id\": 221,\n" +
        "        \"payment_method_name\": \"Google Pay\"\n" +
        "      },\n" +
        "      {\n" +
        "        \"can_remove_payment_method\": false,\n" +
        "        \"payment_provider\": \"OpalConnect\",\n" +
        "        \"payment_method_type\": 10,\n" +
        "        \"credit_card_details\": null,\n" +
        "        \"is_default\": true,\n" +
        "        \"payment_method_email\": null,\n" +
        "        \"generic_payment_method\": false,\n" +
        "        \"id\": 222,\n" +
        "        \"payment_method_name\": \"Opal Connect\"\n" +
        "      }\n" +
        "    ],\n" +
        "    \"account_balance\": {\n" +
        "      \"do_auto_refill\": false,\n" +
        "      \"balance_ride_credit_left_str\": \"Remaining Credit\",\n" +
        "      \"balance_ride_credit\": 4200,\n" +
        "      \"free_seats_credit\": 0,\n" +
        "      \"balance_without_subscription_str\": \"\$42.00\",\n" +
        "      \"billing_type\": 1,\n" +
        "      \"balance\": 4200,\n" +
        "      \"balance_str\": \"\$42.00\"\n" +
        "    },\n" +
        "    \"active_subscription\": null,\n" +
        "    \"activated\": true,\n" +
        "    \"email_verification_state\": {\n" +
        "      \"warning_title\": null,\n" +
        "      \"resend_title\": null,\n" +
        "      \"state\": null\n" +
        "    },\n" +
        "    \"rider_profile\": {\n" +
        "      \"contact\": {\n" +
        "        \"phone\": \"(555) 010-0199\",\n" +
        "        \"email\": \"test.user328@rider.example\",\n" +
        "        \"phone_details\": {\n" +
        "          \"country_iso_code\": \"US\",\n" +
        "          \"e164Format\": \"+1 555-010-0199\",\n" +
        "          \"country_code\": \"+1\"\n" +
        "        }\n" +
        "      },\n" +
        "      \"name\": {\n" +
        "        \"first_name\": \"Test328\",\n" +
        "        \"last_name\": \"Test\",\n" +
        "        \"nickname\": null\n" +
        "      }\n" +
        "    },\n" +
        "    \"referral_code\": \"test3289i3\",\n" +
        "    \"card_details\": null,\n" +
        "    \"auto_renew_subscription\": false\n" +
        "  },\n" +
        "  \"bt_public_key\": \"MIIBCgKCAQEArluScuVREzotnjR1O8uI6MyCSwhaMdaxbSP2s5loLsJpN6Sf11DSG22JTAucN1SqKx8WJwSyla1xC4RaaJ7FZqw8MparU4zmb1GtuwbV9hDQw0Q4nAZ7b4UsyhywyTu56py1hMrYB4p8Do8JC2iNDu8gpjNKJxCJhNwPoZs7yqw2VS6OLLC9UTCjSOsCWuWK/Tw+Z7Vp3TRab4zNwfRqXJP9yvKRZZq3NcmAbOKhHHPYjjetmVH3eGxt6pPO06yCf3tkXUneTDReXLowDId0cLu5ktfdmOLndVYXP+yHJcW+SOZDD31/Vhzosb4QgPJX1nwV98FwXPyPg6Dj8KOmRwIDAQAB\",\n" +
        "  \"server_provider\": 0,\n" +
        "  \"buy_subscription_info\": {\n" +
        "    \"autorenew_header\": \"Auto renew is deactivated\",\n" +
        "    \"autorenew_sub_header\": \"Configure auto-renewal of your RidePass. The charge will be made using your selected payment method.\",\n" +
        "    \"menu_name\": \"RidePass\",\n" +
        "    \"autorenew_confirmation_text\": \"Are you sure you want to activate auto-renew for your RidePass?\",\n" +
        "    \"autorenew_header_internal\": \"Auto renew\"\n" +
        "  },\n" +
        "  \"wav_info\": {\n" +
        "    \"wav_title\": \"Wheelchair accessibility\",\n" +
        "    \"is_wav_required\": false\n" +
        "  }\n" +
        "}"

    /**
     * Returns the payment methods a rider may add: four detail entries, each pairing a numeric
     * payment_method_type with a display name and provider. It also returns a bare code list,
     * available_payment_methods, of five codes: 0, 3, 1, 2 and 9. The first four match the
     * payment_method_type values of the detail entries, in the same order. Code 9 has no detail
     * entry, so anything that looks up a name from the details will find nothing for it. The whole
     * body is indented by eight spaces inside its braces, and a JSON parser ignores that
     * whitespace.
     */
    fun getAvailableMethodsResponseString() =
        "{\n" +
        "        \"available_payment_methods_details\": [\n" +
        "            {\n" +
        "                \"generic_payment_method\": false,\n" +
        "                \"payment_method_type\": 0,\n" +
        "                \"payment_method_name\": \"Credit Card\",\n" +
        "                \"payment_provider\": \"Braintree\"\n" +
        "            },\n" +
        "            {\n" +
        "                \"generic_payment_method\": false,\n" +
        "                \"payment_method_type\": 3,\n" +
        "                \"payment_method_name\": \"PayPal\",\n" +
        "                \"payment_provider\": \"Braintree\"\n" +
        "            },\n" +
        "            {\n" +
        "                \"generic_payment_method\": false,\n" +
        "                \"payment_method_type\": 1,\n" +
        "                \"payment_method_name\": \"Google Pay\",\n" +
        "                \"payment_provider\": \"Braintree\"\n" +
        "            },\n" +
        "            {\n" +
        "                \"generic_payment_method\": false,\n" +
        "                \"payment_method_type\": 2,\n" +
        "                \"payment_method_name\": \"ApplePay\",\n" +
        "                \"payment_provider\": \"Braintree\"\n" +
        "            }\n" +
        "        ],\n" +
        "        \"available_payment_methods\": [\n" +
        "            0,\n" +
        "            3,\n" +
        "            1,\n" +
        "            2,\n" +
        "            9\n" +
        "        ],\n" +
        "        \"uuid\": \"a22c0108-c4b4-11e9-937f-a674247a87ce\",\n" +
        "        \"payment_provider\": \"Braintree\"\n" +
        "    }"

    /**
     * Returns an error body for the availability check rather than a success payload. The error
     * field carries the error name, and message carries text meant for the user. An announcement
     * object sits beside the error. Its two buttons each carry an action string, and only the
     * first adds an action_data object naming an integration_type. title and subtitle are empty
     * strings and show_once is false. Code that reads this body should branch on the error field
     * before it expects any success fields. The curly apostrophe in body is a plain Unicode
     * character inside the Kotlin literal and needs no escape.
     */
    fun getCheckAvailabilityResponseString() =
        "{\n" +
        "  \"message\": \"Your details have been received. In order to proceed with this registration please contact your Admin at 0056788908.\",\n" +
        "  \"uuid\": \"84eee5a4-c277-11e9-b1fd-6ad900f3e291\",\n" +
        "  \"error\": \"SignupBlockedError\",\n" +
        "  \"announcement\": {\n" +
        "    \"announcement_id\": 1,\n" +
        "    \"body\": \"Hey there! NightRide is a restricted safe ride service for Campus students. Please signup through the university’s SSO portal to begin riding.\",\n" +
        "    \"buttons\": [\n" +
        "      {\n" +
        "        \"label\": \"Campus Login\",\n" +
        "        \"action\": \"open_login_integration\",\n" +
        "        \"action_data\": {\n" +
        "          \"integration_type\": \"IDM_NE\"\n" +
        "        }\n" +
        "      },\n" +
        "      {\n" +
        "        \"label\": \"OK\",\n" +
        "        \"action\": \"ok\"\n" +
        "      }\n" +
        "    ],\n" +
        "    \"subtitle\": \"\",\n" +
        "    \"title\": \"\",\n" +
        "    \"show_once\": false\n" +
        "  }\n" +
        "}"

    /**
     * Returns the app configuration: menu metadata, login integrations, legal links, an empty
     * app_configurations object and a help-center layout. menu_items holds eight entries in
     * display order, each a type key plus a label, under city_id 44 and version 1. The one
     * integration, keyed IDM_OC, supplies login and redirect URLs and lists two account fields,
     * password and email, each with an explanation key. Three of the five entries in links are
     * empty strings. Each help-center contact group has two options, and only the second is
     * flagged is_default. The line with a lone newline inside app_configurations leaves that
     * object empty.
     */
    fun getConfigurationsResponseString() =
        "{\n" +
        "  \"uuid\": \"4dc4cbd6-c1b2-11e9-bb2b-defa71b97150\",\n" +
        "  \"menu_metadata\": {\n" +
        "    \"city_id\": 44,\n" +
        "    \"version\": 1,\n" +
        "    \"menu_items\": [\n" +
        "      {\n" +
        "        \"type\": \"inbox\",\n" +
        "        \"label\": \"Inbox\"\n" +
        "      },\n" +
        "      {\n" +
        "        \"type\": \"viapass\",\n" +
        "        \"label\": \"TransitPass\"\n" +
        "      },\n" +
        "      {\n" +
        "        \"type\": \"ride_credit\",\n" +
        "        \"label\": \"Ride Credit\"\n" +
        "      },\n" +
        "      {\n" +
        "        \"type\": \"billing\",\n" +
        "        \"label\": \"Billing\"\n" +
        "      },\n" +
        "      {\n" +
        "        \"type\": \"ride_history\",\n" +
        "        \"label\": \"History\"\n" +
        "      },\n" +
        "      {\n" +
        "        \"type\": \"favorites\",\n" +
        "        \"label\": \"Favorites\"\n" +
        "      },\n" +
        "      {\n" +
        "        \"type\": \"promo_codes\",\n" +
        "        \"label\": \"Promo Codes\"\n" +
        "      },\n" +
        "      {\n" +
        "        \"type\": \"contact_us\",\n" +
        "        \"label\": \"Contact us\"\n" +
        "      }\n" +
        "    ]\n" +
        "  },\n" +
        "  \"integrations\": {\n" +
        "    \"IDM_OC\": {\n" +
        "      \"login_url\": \"https://sso.transit.example/adfs/oauth2/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=https://rider-account.rider.example/v1/login/external-service/at/oauth2&resource=https://api.rider.example/IDM/API\",\n" +
        "      \"redirect_url\": \"https://rider-account.rider.example/v1/login/external-service/at/oauth2\",\n" +
        "      \"disabled_account_fields\": [\n" +
        "        {\n" +
        "          \"explanation_text\": \"DISABLE_EDIT_PASSWORD_EXPLANATION\",\n" +
        "          \"key\": \"password\"\n" +
        "        },\n" +
        "        {\n" +
        "          \"explanation_text\": \"DISABLE_EDIT_EMAIL_EXPLANATION\",\n" +
        "          \"key\": \"email\"\n" +
        "        }\n" +
        "      ]\n" +
        "    }\n" +
        "  },\n" +
        "  \"links\": {\n" +
        "    \"privacy_policy_link\": \"https://transit.example/about-us/about-this-site/privacy-policy/\",\n" +
        "    \"faq_link\": \"\",\n" +
        "    \"eula_link\": \"\",\n" +
        "    \"subscription_terms_of_use_link\": \"\",\n" +
        "    \"terms_of_use_link\": \"https://transit.example/about-us/about-this-site/terms-conditions/local-terms-of-use/\"\n" +
        "  },\n" +
        "  \"app_configurations\": {\n" +
        "    \n" +
        "  },\n" +
        "\n" +
        "  \"help_center_configuration\": {\n" +
        "    \"header\": \"Have a question?\",\n" +
        "    \"contact_support_items\": {\n" +
        "      \"call_contact_support_details\": {\n" +
        "        \"label\": \"Call us\",\n" +
        "        \"icon_url\": \"call_us_icon_url\",\n" +
        "        \"show_additional_default_support_options\": true,\n" +
        "        \"options\": [\n" +
        "          {\n" +
        "            \"sub_service_name\": \"paratransit\",\n" +
        "            \"label\": \"Call Paratransit service support\",\n" +
        "            \"icon_url\": \"call_us_option_icon_url\",\n" +
        "            \"phone\": \"+987654321\"\n" +
        "          },\n" +
        "          {\n" +
        "            \"is_default\": true,\n" +
        "            \"label\": \"Call support\",\n" +
        "            \"phone\": \"+999654311\"\n" +
        "          }\n" +
        "        ]\n" +
        "      },\n" +
        "      \"email_contact_support_details\": {\n" +
        "        \"label\": \"Email us\",\n" +
        "        \"icon_url\": \"email_us_icon_url\",\n" +
        "        \"show_additional_default_support_options\": true,\n" +
        "        \"options\": [\n" +
        "          {\n" +
        "            \"sub_service_name\": \"microtransit\",\n" +
        "            \"label\": \"Email On-demand service support\",\n" +
        "            \"icon_url\": \"email_us_option_icon_url\",\n" +
        "            \"email\": \"on_demand@mail.example\"\n" +
        "          },\n" +
        "          {\n" +
        "            \"is_default\": true,\n" +
        "            \"label\": \"Email support\",\n" +
        "            \"email\": \"support@rider.example\"\n" +
        "          }\n" +
        "        ]\n" +
        "      }\n" +
        "    },\n" +
        "    \"legal_items\": [\n" +
        "      {\n" +
        "        \"label\": \"Legal\",\n" +
        "        \"icon_url\": \"legal_item_icon_url\",\n" +
        "        \"links\": [\n" +
        "          {\n" +
        "            \"id\": \"terms_of_use\",\n" +
        "            \"label\": \"Terms of Use\",\n" +
        "            \"icon_url\": \"legal_link_icon_url\",\n" +
        "            \"url\": \"https://rider.example/terms-of-use/\"\n" +
        "          },\n" +
        "          {\n" +
        "            \"id\": \"privacy_policy\",\n" +
        "            \"label\": \"Privacy Policy\",\n" +
        "            \"url\": \"https://rider.example/privacy-policy/\"\n" +
        "          }\n" +
        "        ]\n" +
        "      }\n" +
        "    ]\n" +
        "  }\n" +
        "}"

    /**
     * Returns the session-creation body as one long line, with no newlines between tokens.
     * result.payment_action is an object keyed by the string 3, because JSON object keys are
     * always strings even when they hold a number. That entry holds a payment method type, an
     * opaque paymentData string, a redirect url, the type redirect and the HTTP method GET.
     * payment_provider sits beside it inside payment_action. The url query is already
     * percent-encoded, and the nested return address is encoded twice, so it must be passed on as
     * is and not decoded. No dollar sign appears in the literal, so no template escaping arises
     * here.
     */
    fun getCreateSessionResponseString() =
        "{\"result\":{\"payment_action\":{\"3\":{\"paymentMethodType\":\"paypal\",\"paymentData\":\"Ab02b4c0!BQABAgAiIXOw1Ub4SeIzJs9qkDIEmxTkC+tgRUUhGP6lQBd/X46kgsqRGkiO2CloJilcl3hdYpJbpHsbrrUI+a6eIcWweFfpUFEik3515QNtlxY/SKNG4WheKJCpBlKdtPCuqOdpj1xWF0nUL5gqPrhEmcdVHANXAJD6Fznx/X8OBD0lTcroCmsndzhcSOAQW8fXr2/SSB8yYljxvZTbF9TfoVSvDUza6BCPhC282uAu7sk28Z9GWo0uxt2qpwBeweDyjH61SUnCNa7HkGkKVSmDKIsV3axLYsjFgVgvCk2984HE/WHMSL+m8uD2UpXm8C7E34453uaZ5md+NIyClPmlQr+vDDSsdVxhZch3FMWKwZMV7kHN/kR8Wjk4i0WBRbue2OLTq1U0vivH2zIDjbdCnUwIaWLnOqWREFy2xMFMdDRhRWv0FLK3lAy49aKiw+sDULih0AqVsWAuyrwIVZ1JEgMslkRoUz9M5qh7q0rDBQY2zfYr4lrmvvVLqUYl33kFLLpoN0+kkHZfvMdaoMeLK6EvVJGkbmSGGCe9rXRT6HPIpTcPuMzNVk0jH95NWEIysY/Tjnb5MnmSDr7Ccm4cMWs+kQHkIxxwS0qiA9cV4QhuDOCLvlcH0ipsT6OlUUHKfh3YYbVKXxMe3bH27o6jkw/2Bk1TfIfajSNiG0cfiYELshCXbNashNMRmoqR3ph9LfqUAEp7ImtleSI6IkFGMEFBQTEwM0NBNTM3RUFFRDg3QzI0REQ1MzkwOUI4MEE3OEE5MjNFMzgyM0Q2OERBQ0M5NEI5RkY4MzA1REMifW9tXdZO5N7Zz/axrlFdpdCSeGMNVFFVBsqCIcMUSdM1WIOfFMMGN6XUnzh5EDl54fmjOW+unKaKJdk5GuDdzeHrFMqLSVjE1IAwy3+NiSFEgGNA39sU0pZ+2CZ1KkqevTWVd/kadijr35sim8AEXz8DPW5FfjP1Bnk33nqMlAqiYefxYlVoMDCO1nqK5euBwvXbLJLOfxmB/l4S4w1RnehOPD9lsotO6usHQCSIAe4P92/10g5NWkYQW6wgODJmGn7VTf3tYzJGz3kHKjpc9RMM6JGcBtflORleUooEMjY8HGbqovn/HNR0t74RoqeUfnqswwsm/gvy6jdqMwlzw0BqqH4BUCDFOLZfGFgjoYAzVp7zTcsFl2sAdbJpNScu5ltOi5Sb4SW7JZGOBiyhBG7pt+1WDt2YW16YG+2mzIV3OhyB6GK6W8/ikXxVGfWeupwVNwEmB0QaNMQKmuWSOuMGD2loR/555Yz86OQa74+vHuoTkytW/GBe+RVAi6bONakRPiq6EY3lb5xat7FvFaSkKbWymKdHSDe/j6/iREJbb6iV0TRyK3f9zHgUuEVmZXyJPxc1FUKA52gP+YWzb820p0uAPgVfowzaVFTJGjVYp/NisUkflYjjRdaUuMSgNd8+w+tqzlQTvt9dScqBv0dIB5DupHVWfw8iLXSyNcIHs3pmp5XJ6V0ZOICVI5UZvfDNnl0YN6R2KZUv8XgeF9kXSKu1ZB3HV/5VZQF+bN/oosor13UGt2HzHeNYcjSCgxCPYC4ohVuYVaNb0hmrzBt8DHaF0kj0y8rGlLT3q+nFHU196HJ4HOs9a2gxdyYaJ6WjaUXO1aRWlYDa9NY0F75R1LZYQZ8t7tST/T7EMwKlw83elc8hfBPmhEjnlKWaQt1mK4FMN+ZfN2ICIBsspGBcK34vt9M=\",\"url\":\"https://test.adyen.com/hpp/redirectPayPal.shtml?brandCode=paypal&currencyCode=USD&merchantAccount=SampleMerchantCOM&merchantIntegration.type=CHECKOUT_GENERIC&merchantIntegration.version=49&merchantReference=add_paypal&merchantReturnData=851571756333250C&merchantSig=MERCHANT_SIGNATURE&paymentAmount=1&resURL=https%3A%2F%2Fcheckoutshopper-test.adyen.com%2Fcheckoutshopper%2Fservices%2FPaymentIncomingRedirect%2Fv1%2FlocalPaymentMethod%3FmerchantAccount%3DSampleMerchantCOM%26returnURL%3Dhttps%253A%252F%252Fapi.rider.example%252Fdev&sessionValidity=2019-10-22T15%3A58%3A53Z&shopperReference=9b9df5cb9797f74aa061d134a0758644&skinCode=SKIN_CODE\",\"type\":\"redirect\",\"method\":\"GET\"},\"payment_provider\":\"adyen\"}}}"

    /**
     * Returns feature flags and limits. Three maps, payment_methods_auto_refill,
     * payment_methods_auto_renew and payment_methods_ft_map, are keyed by the codes 0, 1 and 8,
     * written as quoted strings because JSON keys must be strings. Only code 0 is true in the
     * auto-refill and auto-renew maps, while all three codes are true in the feature map. Grouped
     * flags sit in feature_toggles, trip_feature_toggles and live_support_fts, and the other flags
     * are top-level booleans. The numeric limits here are max_allowed_items_count 0,
     * max_number_of_credit_cards_per_rider 4 and max_allowed_passengers_count 20.
     */
    fun getFeatureToggleResponseString() =
        "{\n" +
        "    \"payment_methods_auto_refill\": {\n" +
        "        \"0\": true,\n" +
        "        \"1\": false,\n" +
        "        \"8\": false\n" +
        "    },\n" +
        "    \"perform_sms_verification_on_edit_phone_number\": true,\n" +
        "    \"max_allowed_items_count\": 0,\n" +
        "    \"enable_radar_bg_tracking\": false,\n" +
        "    \"should_enable_forter_sdk\": false,\n" +
        "    \"skip_set_pickup\": false,\n" +
        "    \"use_walking_map\": false,\n" +
        "    \"feature_toggles\": {\n" +
        "        \"allow_kiosk_booking\": false,\n" +
        "        \"should_perform_3ds\": false\n" +
        "    },\n" +
        "    \"uuid\": \"17e16f2a-f067-11eb-b1d4-56d5c32aedd3\",\n" +
        "    \"max_number_of_credit_cards_per_rider\": 4,\n" +
        "    \"payment_methods_auto_renew\": {\n" +
        "        \"0\": true,\n" +
        "        \"1\": false,\n" +
        "        \"8\": false\n" +
        "    },\n" +
        "    \"perform_sms_verification_on_signup\": true,\n" +
        "    \"show_driver_info_in_wait_for_ride\": true,\n" +
        "    \"trip_feature_toggles\": {\n" +
        "        \"block_edit_prescheduled_recurring_rides\": true,\n" +
        "        \"prevent_riders_from_cancelling_a_live_ride\": false,\n" +
        "        \"call_plus_one_types_on_launch\": true,\n" +
        "        \"passenger_count_change_enabled_with_plus_one_types\": false,\n" +
        "        \"prescheduling_rides_v2\": true,\n" +
        "        \"add_extra_passengers_in_booking_flow\": false,\n" +
        "        \"support_travel_reasons\": false,\n" +
        "        \"enable_pickup_and_dropoff_notes\": false,\n" +
        "        \"block_on_demand_booking\": true,\n" +
        "        \"show_internal_poi_overlay_on_rider_map\": true,\n" +
        "        \"remove_price_breakdown\": false,\n" +
        "        \"prescheduling_rides_v3\": true,\n" +
        "        \"allow_rider_tipping_opt_out\": false,\n" +
        "        \"voice_message_notification\": true,\n" +
        "        \"hide_no_show_notification_for_wav_riders\": true\n" +
        "    },\n" +
        "    \"live_support_fts\": {\n" +
        "        \"show_additional_actions_in_live_support\": false,\n" +
        "        \"show_shortcut_to_live_support_in_wait_for_ride_screen\": true,\n" +
        "        \"show_shortcut_to_live_support_in_ride_screen\": false\n" +
        "    },\n" +
        "    \"max_allowed_passengers_count\": 20,\n" +
        "    \"show_map_points_of_interest_in_ride\": true,\n" +
        "    \"show_notification_center\": true,\n" +
        "    \"allow_prescheduling_rides\": true,\n" +
        "    \"payment_methods_ft_map\": {\n" +
        "        \"0\": true,\n" +
        "        \"1\": true,\n" +
        "        \"8\": true\n" +
        "    }\n" +
        "}"

    /**
     * Returns a body whose only field, sso_saml_login_url, holds a single-sign-on login address.
     * The body has no uuid or other fields, so a model parsed from it gets only this value.
     */
    fun getSSOLoginUrlResponseString() =
        "{\n" +
        "  \"sso_saml_login_url\":\"https://sso.university.example/idp/profile/SAML2/Redirect/SSO\"\n" +
        "}"

    /**
     * Returns the timeslot methods departure and arrival, and the booking types SCHEDULED and
     * IMMEDIATE. The booking body from getBookRecurringPrescheduledRideResponseString uses
     * departure, which is one of the two methods listed here.
     */
    fun getTimeSlotMethodsResponseString() =
        "{\n" +
        "    \"supported_timeslots_methods\": [\n" +
        "        \"departure\",\n" +
        "        \"arrival\"\n" +
        "    ],\n" +
        "    \"booking_types\": [\n" +
        "        \"SCHEDULED\",\n" +
        "        \"IMMEDIATE\"\n" +
        "    ]\n" +
        "}"
}
