<?xml version="1.0" encoding="utf-8"?>
<mobilecover_img>
  <img img="https://app100.covers.example//download/mobilecover_s2/sample/m01_s10.png" content="m01" size="s10"/>
  <img img="https://app100.covers.example//download/mobilecover_s2/sample/t01_s10_t.png" content="t01" size="s10_t"/>
</mobilecover_img>
