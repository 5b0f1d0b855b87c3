<?xml version="1.0" encoding="utf-8"?>
<!-- Replacement shop server (stubs/shop-server): the metal frame data (MediaLoadTask 6, app.analytics.AnalyticsEvent):
     its version and the files the update downloads into the phone's metalframe folder: the design list (frame.xml),
     the designs' layouts and the pictures they place under and over the photos. -->
<config>
    <update_version>1</update_version>
    <file>https://downloads.example//download/metalframe_s1/frame.xml</file>
    <file>https://downloads.example//download/metalframe_s1/metal_square_1.xml</file>
    <file>https://downloads.example//download/metalframe_s1/metal_rectangle_2.xml</file>
    <file>https://downloads.example//download/metalframe_s1/metal_back.png</file>
    <file>https://downloads.example//download/metalframe_s1/metal_edge.png</file>
</config>
